/*
 * A tree-table cell editor built around a renderer that reports every cell as not editable,
 * whatever event triggers it.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.ui.treeStructure.treetable.TreeTableCellEditor

import java.util.EventObject

import javax.swing.table.TableCellRenderer

class FirstColumnEditor(editor: TableCellRenderer) : TreeTableCellEditor(editor) {
    override fun isCellEditable(e: EventObject?): Boolean {
        return false
    }
}
