// Stand-in for the host platform's table cell editor of booleans.
package com.intellij.ui;

import javax.swing.*;

public class BooleanTableCellEditor extends DefaultCellEditor {
  public BooleanTableCellEditor() { super(new JCheckBox()); ((JCheckBox)getComponent()).setHorizontalAlignment(SwingConstants.CENTER); }
}
