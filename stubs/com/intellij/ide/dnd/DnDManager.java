// Stand-in for the host platform's drag-and-drop manager: a drag starts from a registered source component and drops on a registered target component through AWT drag and drop.
package com.intellij.ide.dnd;

import javax.swing.*;
import java.awt.*;
import java.awt.datatransfer.StringSelection;
import java.awt.dnd.*;

public class DnDManager {
  private static final int ACTIONS = DnDConstants.ACTION_COPY_OR_MOVE | DnDConstants.ACTION_LINK;
  private static final DnDManager ourInstance = new DnDManager();
  /** What the drag in progress from a registered source carries; null between such drags. */
  private Object myDragged;

  public static DnDManager getInstance() { return ourInstance; }

  public void registerSource(DnDSource source, JComponent component) {
    if (GraphicsEnvironment.isHeadless()) return;
    DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(component, ACTIONS, gesture -> {
      DnDAction action = toAction(gesture.getDragAction());
      if (!source.canStartDragging(action, gesture.getDragOrigin())) return;
      DnDDragStartBean bean = source.startDragging(action, gesture.getDragOrigin());
      if (bean == null) return;
      myDragged = bean.getAttached();
      try {
        // The drag carries an empty string and no image, because createDraggedImage is never
        // asked, unlike the platform, which shows the source's dragged image.
        gesture.startDrag(null, new StringSelection(""), new DragSourceAdapter() {
          @Override public void dragDropEnd(DragSourceDropEvent e) { myDragged = null; source.dragDropEnd(); }
          @Override public void dropActionChanged(DragSourceDragEvent e) { source.dropActionChanged(e.getGestureModifiers()); }
        });
      }
      catch (InvalidDnDOperationException e) {
        myDragged = null;
      }
    });
  }

  public void registerTarget(DnDTarget target, JComponent component) {
    if (GraphicsEnvironment.isHeadless()) return;
    new DropTarget(component, ACTIONS, new DropTargetAdapter() {
      private DnDEventImpl myEvent;

      private DnDEventImpl event(int action, Point point, java.awt.datatransfer.Transferable transferable) {
        // one event for the whole pass over the target, so what update keeps on it reaches drop
        if (myEvent == null) myEvent = new DnDEventImpl(toAction(action), point, myDragged != null ? myDragged : new DnDNativeTarget.EventInfo(transferable));
        else myEvent.moveTo(toAction(action), point);
        return myEvent;
      }

      @Override public void dragOver(DropTargetDragEvent e) {
        if (target.update(event(e.getDropAction(), e.getLocation(), e.getTransferable()))) e.acceptDrag(e.getDropAction());
        else e.rejectDrag();
      }

      @Override public void dragExit(DropTargetEvent e) {
        target.cleanUpOnLeave();
        myEvent = null;
      }

      @Override public void drop(DropTargetDropEvent e) {
        DnDEventImpl event = event(e.getDropAction(), e.getLocation(), e.getTransferable());
        myEvent = null;
        if (!target.update(event)) {
          e.rejectDrop();
          return;
        }
        e.acceptDrop(e.getDropAction());
        target.drop(event);
        e.dropComplete(true);
      }
    });
  }

  private static DnDAction toAction(int dropAction) {
    if ((dropAction & DnDConstants.ACTION_MOVE) != 0) return DnDAction.MOVE;
    if ((dropAction & DnDConstants.ACTION_LINK) != 0) return DnDAction.LINK;
    return DnDAction.COPY;
  }
}
