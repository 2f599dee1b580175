// Stand-in for the host platform's event queue, which lets open popups see input events first.
package com.intellij.ide;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

public class IdeEventQueue extends EventQueue {
  private static IdeEventQueue ourInstance;
  private final IdePopupManager myPopupManager = new IdePopupManager();

  public static synchronized IdeEventQueue getInstance() {
    if (ourInstance == null) {
      ourInstance = new IdeEventQueue();
      if (!GraphicsEnvironment.isHeadless()) Toolkit.getDefaultToolkit().getSystemEventQueue().push(ourInstance);
    }
    return ourInstance;
  }

  public IdePopupManager getPopupManager() { return myPopupManager; }

  /** On the event thread, dispatches every event queued right now. */
  public void flushQueue() {
    if (!EventQueue.isDispatchThread()) return;
    EventQueue queue = GraphicsEnvironment.isHeadless() ? Toolkit.getDefaultToolkit().getSystemEventQueue() : this;
    try {
      while (queue.peekEvent() != null) {
        AWTEvent event = queue.getNextEvent();
        if (queue == this) dispatchEvent(event);
        else if (event instanceof ActiveEvent) ((ActiveEvent)event).dispatch();
        else if (event.getSource() instanceof Component) ((Component)event.getSource()).dispatchEvent(event);
      }
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
    }
  }

  /** The input event being dispatched now, or null outside event dispatch. */
  public AWTEvent getTrueCurrentEvent() { return EventQueue.getCurrentEvent(); }

  /** A loop of the event queue in use: this queue's own once it is pushed (asking the system queue then would ask this one again). */
  public SecondaryLoop createSecondaryLoop() {
    EventQueue system = Toolkit.getDefaultToolkit().getSystemEventQueue();
    return system == this ? super.createSecondaryLoop() : system.createSecondaryLoop();
  }

  @Override protected void dispatchEvent(AWTEvent e) {
    if ((e instanceof KeyEvent || e instanceof MouseEvent) && myPopupManager.dispatch(e)) return;
    super.dispatchEvent(e);
  }
}
