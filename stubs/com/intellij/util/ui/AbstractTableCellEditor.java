// Stand-in for the host platform's base table cell editor.
package com.intellij.util.ui;

import javax.swing.*;
import javax.swing.table.TableCellEditor;

public abstract class AbstractTableCellEditor extends AbstractCellEditor implements TableCellEditor {
}
