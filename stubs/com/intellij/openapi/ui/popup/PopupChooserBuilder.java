// Stand-in for the host platform's builder of a popup choosing from a list.
package com.intellij.openapi.ui.popup;

import com.intellij.openapi.util.Computable;
import com.intellij.ui.popup.AbstractPopup;

import javax.swing.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class PopupChooserBuilder<T> {
  private final JList<T> myList;
  private String myTitle;
  private Runnable myItemChosen;
  private Computable<Boolean> myCancelCallback;
  private boolean myRequestFocus = true;
  private final List<JBPopupListener> myListeners = new ArrayList<>();
  public PopupChooserBuilder(JList<T> list) { myList = list; }
  public PopupChooserBuilder<T> setTitle(String title) { myTitle = title; return this; }
  public PopupChooserBuilder<T> setItemChoosenCallback(Runnable r) { myItemChosen = r; return this; }
  public PopupChooserBuilder<T> setItemChosenCallback(Runnable r) { myItemChosen = r; return this; }
  public PopupChooserBuilder<T> setCancelCallback(Computable<Boolean> c) { myCancelCallback = c; return this; }
  public PopupChooserBuilder<T> setRequestFocus(boolean b) { myRequestFocus = b; return this; }
  /**
   * In this stub both this and setResizable below ignore their flag, so the popup is neither
   * movable nor resizable; the platform builder keeps these flags and applies them to the popup it
   * creates.
   */
  public PopupChooserBuilder<T> setMovable(boolean b) { return this; }
  public PopupChooserBuilder<T> setResizable(boolean b) { return this; }
  public PopupChooserBuilder<T> addListener(JBPopupListener l) { myListeners.add(l); return this; }
  private java.awt.Dimension myMinSize;
  public PopupChooserBuilder<T> setMinSize(java.awt.Dimension size) { myMinSize = size; return this; }
  public JBPopup createPopup() {
    JScrollPane pane = new JScrollPane(myList);
    AbstractPopup popup = new AbstractPopup(pane, myList, myTitle) {
      @Override public boolean canClose() { return myCancelCallback == null || Boolean.TRUE.equals(myCancelCallback.compute()); }
    };
    popup.setRequestFocus(myRequestFocus);
    if (myMinSize != null) popup.setMinimumSize(myMinSize);
    for (JBPopupListener l : myListeners) popup.addListener(l);
    Runnable choose = () -> { popup.closeOk(null); if (myItemChosen != null) myItemChosen.run(); };
    myList.addMouseListener(new MouseAdapter() {
      @Override public void mouseReleased(MouseEvent e) { if (myList.getSelectedIndex() >= 0) choose.run(); }
    });
    myList.registerKeyboardAction(e -> choose.run(), KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), JComponent.WHEN_FOCUSED);
    return popup;
  }
}
