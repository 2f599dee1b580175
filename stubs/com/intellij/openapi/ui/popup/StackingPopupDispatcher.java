// Stand-in for the host platform's stack of open popups.
package com.intellij.openapi.ui.popup;

import java.util.ArrayDeque;
import java.util.Deque;

public class StackingPopupDispatcher {
  private static final StackingPopupDispatcher ourInstance = new StackingPopupDispatcher();
  private final Deque<JBPopup> myStack = new ArrayDeque<>();
  public static StackingPopupDispatcher getInstance() { return ourInstance; }
  public void onPopupShown(JBPopup popup) { myStack.push(popup); }
  public void onPopupHidden(JBPopup popup) { myStack.remove(popup); }
  public boolean isPopupFocused() { return !myStack.isEmpty() && myStack.peek().isFocused(); }
  public JBPopup getFocusedPopup() { return myStack.peek(); }
  public boolean closeActivePopup() {
    JBPopup top = myStack.peek();
    if (top == null || !top.canClose()) return false;
    top.cancel();
    return true;
  }
}
