/*
 * Tree-table node of one naming rule item, and the cell renderer of the naming table that never
 * paints a focus border.
 */
package com.jetbrains.rider.settings.naming

import com.jetbrains.rider.model.NamingRuleItem
import java.awt.Component
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode

class NamingTreeNode(val model: NamingRuleItem) : DefaultMutableTreeNode(model.description)

class DefaultTableCellRendererWithoutFocus : DefaultTableCellRenderer() {
    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component =
        super.getTableCellRendererComponent(table, value, isSelected, false, row, column)
}
