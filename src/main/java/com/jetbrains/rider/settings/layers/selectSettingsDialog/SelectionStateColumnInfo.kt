/*
 * Defines a table column that shows and edits the selection flag of each settings-selection tree
 * node. It hands the node's model to a dedicated renderer and editor. Nodes without a model get
 * neither a renderer nor an editor, and their value reads as false.
 */
package com.jetbrains.rider.settings.layers.selectSettingsDialog

import com.intellij.util.ui.ColumnInfo
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

class SelectionStateColumnInfo : ColumnInfo<Any, Any>("IsSelected") {
    override fun getRenderer(o: Any): TableCellRenderer? {
        val node = o as SettingsSelectionTreeNode
        val model = node.model ?: return null
        return SelectionStateTableCellRenderer(model)
    }

    /**
     * Every row reports itself editable, including rows for which getEditor returns null.
     */
    override fun isCellEditable(item: Any?): Boolean {
        return true
    }

    override fun getEditor(item: Any?): TableCellEditor? {
        val node = item as SettingsSelectionTreeNode
        val model = node.model ?: return null
        return SelectionStateAbstractTableCellEditor(model)
    }

    override fun valueOf(item: Any?): Any? {
        return when (item) {
            is SettingsSelectionTreeNode -> {
                val model = item.model
                // Reads the current value of the model's isSelected property, and falls back to
                // false when there is no model.
                if (model != null) model.isSelected.value else false
            }
            else -> false
        }
    }
}
