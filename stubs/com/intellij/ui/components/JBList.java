// Stand-in for the host platform's list with an empty-state text.
package com.intellij.ui.components;

import com.intellij.util.ui.ComponentWithEmptyText;
import com.intellij.util.ui.StatusText;

import javax.swing.*;
import java.awt.*;
import java.util.Collection;

public class JBList<E> extends JList<E> implements ComponentWithEmptyText {
  private final StatusText emptyText = new StatusText(this);
  private boolean busy;
  public JBList() { super(new DefaultListModel<>()); }
  public JBList(ListModel<E> model) { super(model); }
  @SafeVarargs public JBList(E... items) { this(createDefaultListModel(items)); }
  public JBList(Collection<? extends E> items) { this(createDefaultListModel(items)); }

  @SafeVarargs public static <T> DefaultListModel<T> createDefaultListModel(T... items) {
    DefaultListModel<T> m = new DefaultListModel<>();
    for (T t : items) m.addElement(t);
    return m;
  }
  public static <T> DefaultListModel<T> createDefaultListModel(Collection<? extends T> items) {
    DefaultListModel<T> m = new DefaultListModel<>();
    for (T t : items) m.addElement(t);
    return m;
  }
  @Override public StatusText getEmptyText() { return emptyText; }
  public void setEmptyText(String text) { emptyText.setText(text); }
  /**
   * The flag is stored but never drawn here, unlike the platform list, which paints a busy
   * indicator.
   */
  public void setPaintBusy(boolean b) { busy = b; repaint(); }
  public boolean isEmpty() { return getModel().getSize() == 0; }
  public void setModel(Collection<? extends E> items) { setModel(createDefaultListModel(items)); }
  @SuppressWarnings("unchecked") public void setListData(Collection<? extends E> items) { setListData((E[])items.toArray()); }
  public void installCellRenderer(ListCellRenderer<? super E> renderer) { setCellRenderer(renderer); }
  @Override protected void paintComponent(Graphics g) {
    super.paintComponent(g);
    if (getModel().getSize() == 0) emptyText.paint(this, g);
  }
}
