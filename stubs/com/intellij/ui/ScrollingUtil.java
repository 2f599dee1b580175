// Stand-in for the host platform's list and table scrolling helpers.
package com.intellij.ui;

import javax.swing.*;

public class ScrollingUtil {
  public static void selectItem(JList<?> list, int index) {
    if (index < 0 || index >= list.getModel().getSize()) return;
    list.setSelectedIndex(index);
    list.ensureIndexIsVisible(index);
  }
  public static void ensureSelectionExists(JList<?> list) { if (list.getSelectedIndex() < 0 && list.getModel().getSize() > 0) selectItem(list, 0); }
}
