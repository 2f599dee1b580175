// Stand-in for the host platform's popup window.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.Disposable;
import com.intellij.ui.awt.RelativePoint;

import javax.swing.*;
import java.awt.*;

public interface JBPopup extends Disposable {
  void show(RelativePoint point);
  void show(Component owner);
  void showUnderneathOf(Component component);
  void showInCenterOf(Component component);
  void showInScreenCoordinates(Component owner, Point point);
  JComponent getContent();
  void cancel();
  void closeOk(java.awt.event.InputEvent e);
  boolean canClose();
  boolean isVisible();
  boolean isDisposed();
  boolean isFocused();
  void setMinimumSize(Dimension size);
  void setSize(Dimension size);
  Dimension getSize();
  void setLocation(Point screenPoint);
  Point getLocationOnScreen();
  void addListener(JBPopupListener listener);
  void removeListener(JBPopupListener listener);
  void setRequestFocus(boolean requestFocus);
  boolean dispatchKeyEvent(java.awt.event.KeyEvent e);
}
