package com.jetbrains.rider.ui.bindableUi.listControl

import javax.swing.tree.TreeModel

/** A tree model whose nodes also have one value per column, shown by MyTreeTable. */
interface RdListTreeTableModel : TreeModel {
    fun getColumnCount(): Int
    fun getColumnName(column: Int): String
    fun getColumnClass(column: Int): Class<*>
    fun getValueAt(node: Any, column: Int): Any
    fun isCellEditable(node: Any, column: Int): Boolean
    fun setValueAt(aValue: Any, node: Any, column: Int)
}
