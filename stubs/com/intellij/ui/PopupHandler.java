// Stand-in for the host platform's mouse listener that opens a context menu on the popup trigger.
package com.intellij.ui;

import com.intellij.openapi.actionSystem.ActionGroup;
import com.intellij.openapi.actionSystem.ActionManager;

import javax.swing.*;
import java.awt.*;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

public abstract class PopupHandler extends MouseAdapter {
  public abstract void invokePopup(Component comp, int x, int y);

  @Override public void mousePressed(MouseEvent e) { handle(e); }
  @Override public void mouseReleased(MouseEvent e) { handle(e); }
  private void handle(MouseEvent e) {
    if (e.isPopupTrigger() && !e.isConsumed()) { invokePopup(e.getComponent(), e.getX(), e.getY()); e.consume(); }
  }

  /** Shows the group's actions as a context menu of the component. */
  public static MouseAdapter installPopupHandler(JComponent component, ActionGroup group, String place, ActionManager actionManager) {
    PopupHandler handler = new PopupHandler() {
      @Override public void invokePopup(Component comp, int x, int y) {
        actionManager.createActionPopupMenu(place, group).getComponent().show(comp, x, y);
      }
    };
    component.addMouseListener(handler);
    return handler;
  }
  public static MouseAdapter installPopupHandler(JComponent component, String groupId, String place) {
    ActionManager manager = ActionManager.getInstance();
    return installPopupHandler(component, (ActionGroup)manager.getAction(groupId), place, manager);
  }
}
