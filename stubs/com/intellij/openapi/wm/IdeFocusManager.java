// Stand-in for the host platform's focus manager.
package com.intellij.openapi.wm;

import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ActionCallback;

import javax.swing.*;
import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class IdeFocusManager {
  private static final IdeFocusManager ourInstance = new IdeFocusManager();
  private final List<ActionCallback> myTypeAhead = new ArrayList<>();

  public static IdeFocusManager getGlobalInstance() { return ourInstance; }
  public static IdeFocusManager getInstance(Project project) { return ourInstance; }
  public static IdeFocusManager findInstance() { return ourInstance; }
  public static IdeFocusManager findInstanceByComponent(Component c) { return ourInstance; }
  public static IdeFocusManager findInstanceByContext(Object context) { return ourInstance; }

  public ActionCallback requestFocus(Component c, boolean forced) {
    if (c == null) return ActionCallback.REJECTED;
    return c.requestFocusInWindow() || forced ? ActionCallback.DONE : ActionCallback.REJECTED;
  }
  public ActionCallback requestFocusInProject(Component c, Project project) { return requestFocus(c, false); }
  public Component getFocusOwner() { return KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner(); }
  public Component getFocusedDescendantFor(Component c) {
    Component owner = getFocusOwner();
    return owner != null && c != null && SwingUtilities.isDescendingFrom(owner, c) ? owner : null;
  }
  public IdeFrame getLastFocusedFrame() {
    Window w = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
    while (w != null && !(w instanceof IdeFrame)) w = w.getOwner();
    return (IdeFrame)w;
  }
  /**
   * The platform waits for pending focus requests; this stub only posts the runnable to the event
   * queue.
   */
  public void doWhenFocusSettlesDown(Runnable runnable) { SwingUtilities.invokeLater(runnable); }
  /** Marks typed keys as held back until the callback is done or rejected. */
  public void typeAheadUntil(ActionCallback done, String cause) {
    // Unlike the platform, no key events are held back here; the callback is only counted.
    synchronized (myTypeAhead) { myTypeAhead.add(done); }
    done.doWhenProcessed(() -> { synchronized (myTypeAhead) { myTypeAhead.remove(done); } });
  }
  public boolean isTypeaheadPending() { synchronized (myTypeAhead) { return !myTypeAhead.isEmpty(); } }
}
