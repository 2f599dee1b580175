/*
 * A checked list of the elements of a refactoring's selection collection: a check box bound to each element's
 * "included", its icon and text, and an optional second column over the element (as a tree node's user object).
 */
package com.jetbrains.rider.refactorings.Pages.components

import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.refactorings.RdListViewModelElement
import com.jetbrains.rider.model.refactorings.RdSelectionCollection
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.valueOrDefault
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.AbstractTableModel
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode

class RefactoringsList(
  private val iconHost: IconHost,
  lifetime: Lifetime,
  collection: RdSelectionCollection,
  private val secondColumn: ColumnInfo<DefaultMutableTreeNode, Boolean>? = null
) : JTable() {
  private val elements: List<RdListViewModelElement> = collection.modelElements
  private val nodes = elements.map { DefaultMutableTreeNode(it) }

  private val tableModel = object : AbstractTableModel() {
    override fun getRowCount() = elements.size
    override fun getColumnCount() = if (secondColumn == null) 2 else 3
    override fun getColumnName(column: Int) = when (column) { 0 -> ""; 1 -> collection.description; else -> secondColumn!!.name }
    override fun getColumnClass(columnIndex: Int): Class<*> = if (columnIndex == 1) Any::class.java else java.lang.Boolean::class.java
    override fun getValueAt(rowIndex: Int, columnIndex: Int): Any? = when (columnIndex) {
      0 -> elements[rowIndex].included.valueOrDefault(false)
      1 -> elements[rowIndex]
      else -> secondColumn!!.valueOf(nodes[rowIndex])
    }
    override fun isCellEditable(rowIndex: Int, columnIndex: Int) = when (columnIndex) {
      0 -> elements[rowIndex].enabled.valueOrDefault(true)
      1 -> false
      else -> secondColumn!!.isCellEditable(nodes[rowIndex])
    }
    override fun setValueAt(aValue: Any?, rowIndex: Int, columnIndex: Int) {
      if (columnIndex == 0) elements[rowIndex].included.set(aValue as Boolean)
      else if (columnIndex == 2) secondColumn!!.setValue(nodes[rowIndex], aValue as Boolean?)
    }
  }

  init {
    model = tableModel
    tableHeader = null
    columnModel.getColumn(0).maxWidth = 30
    columnModel.getColumn(1).cellRenderer = object : DefaultTableCellRenderer() {
      override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        val label = super.getTableCellRendererComponent(table, null, isSelected, hasFocus, row, column) as JLabel
        val element = value as RdListViewModelElement
        label.text = element.text.initialText + element.additionalText.valueOrDefault("").let { if (it.isEmpty()) "" else "  $it" }
        label.icon = element.icon?.let { iconHost.toIdeaIcon(it) }
        label.toolTipText = element.tooltip.valueOrDefault("").ifEmpty { null }
        return label
      }
    }
    for (element in elements) {
      element.included.advise(lifetime) { tableModel.fireTableDataChanged() }
      element.enabled.advise(lifetime) { tableModel.fireTableDataChanged() }
    }
  }
}
