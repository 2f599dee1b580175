// Stand-in for the host platform's combo box.
package com.intellij.openapi.ui;

import javax.swing.*;
import java.util.Vector;

public class ComboBox<E> extends JComboBox<E> {
  public ComboBox() { super(); }
  /**
   * The width is ignored here; the platform's combo box applies it as the minimum and preferred
   * width.
   */
  public ComboBox(int width) { super(); }
  public ComboBox(ComboBoxModel<E> model) { super(model); }
  public ComboBox(ComboBoxModel<E> model, int width) { super(model); }
  public ComboBox(E[] items) { super(items); }
  public ComboBox(E[] items, int width) { super(items); }
  public ComboBox(Vector<E> items) { super(items); }
  public void setSwingPopup(boolean b) { }
  public javax.swing.plaf.basic.ComboPopup getPopup() {
    Object child = getAccessibleContext().getAccessibleChildrenCount() > 0 ? getAccessibleContext().getAccessibleChild(0) : null;
    return child instanceof javax.swing.plaf.basic.ComboPopup ? (javax.swing.plaf.basic.ComboPopup)child : null;
  }
  public void setMinimumAndPreferredWidth(int width) {
    setMinimumSize(new java.awt.Dimension(width, getMinimumSize().height));
    setPreferredSize(new java.awt.Dimension(width, getPreferredSize().height));
  }
  @SuppressWarnings("unchecked") public E getItem() { return (E)getSelectedItem(); }
  public void setItem(E item) { setSelectedItem(item); }
}
