// Stand-in for the host platform's manager of the popup event dispatchers.
package com.intellij.ide;

import com.intellij.openapi.ui.popup.IdePopupEventDispatcher;

import java.awt.*;
import java.util.ArrayList;
import java.util.List;

public class IdePopupManager {
  private final List<IdePopupEventDispatcher> myDispatchStack = new ArrayList<>();
  public boolean isPopupActive() { return !myDispatchStack.isEmpty(); }
  public void push(IdePopupEventDispatcher dispatcher) { myDispatchStack.remove(dispatcher); myDispatchStack.add(dispatcher); }
  public void remove(IdePopupEventDispatcher dispatcher) { myDispatchStack.remove(dispatcher); }
  public boolean closeAllPopups() {
    boolean closed = false;
    for (IdePopupEventDispatcher d : new ArrayList<>(myDispatchStack)) closed |= d.close();
    return closed;
  }
  /** Offers the event to the topmost dispatcher; true when it consumed the event. */
  public boolean dispatch(AWTEvent e) {
    if (myDispatchStack.isEmpty()) return false;
    return myDispatchStack.get(myDispatchStack.size() - 1).dispatch(e);
  }
}
