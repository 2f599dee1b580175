// Stand-in for the host platform's list cell renderer made of styled text fragments.
package com.intellij.ui;

import com.intellij.util.ui.UIUtil;

import javax.swing.*;
import java.awt.*;

public abstract class ColoredListCellRenderer<T> extends SimpleColoredComponent implements ListCellRenderer<T> {
  protected JComboBox myComboBox;
  public ColoredListCellRenderer() { }
  public ColoredListCellRenderer(JComboBox comboBox) { myComboBox = comboBox; }
  @Override public Component getListCellRendererComponent(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus) {
    clear();
    mySelected = selected;
    setFont(list.getFont());
    setBackground(selected ? UIUtil.getListSelectionBackground() : list.getBackground());
    setForeground(selected ? UIUtil.getListSelectionForeground() : list.getForeground());
    customizeCellRenderer(list, value, index, selected, hasFocus);
    return this;
  }
  protected abstract void customizeCellRenderer(JList<? extends T> list, T value, int index, boolean selected, boolean hasFocus);
}
