// Stand-in for the host platform's label drawn like a combo box (text with a drop-down arrow).
package com.intellij.ui.components;

import javax.swing.JLabel;
import javax.swing.UIManager;

public class JBComboBoxLabel extends JLabel {
  public JBComboBoxLabel() {
    setIcon(UIManager.getIcon("Table.descendingSortIcon"));
    setHorizontalTextPosition(LEADING);
    setOpaque(true);
  }
}
