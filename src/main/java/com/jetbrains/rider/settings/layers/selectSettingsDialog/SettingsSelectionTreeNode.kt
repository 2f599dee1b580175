/*
 * Tree-table node of the settings selection tree, and the check box renderer and editor of its
 * selection column: the check box shows the node model's isSelected (unset reads as not selected)
 * and editing it writes the new state back to the model.
 */
package com.jetbrains.rider.settings.layers.selectSettingsDialog

import com.jetbrains.rider.model.SettingsSelectionTreeNodeViewModelBase
import java.awt.Component
import javax.swing.AbstractCellEditor
import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer
import javax.swing.tree.DefaultMutableTreeNode

class SettingsSelectionTreeNode(val model: SettingsSelectionTreeNodeViewModelBase?) : DefaultMutableTreeNode(model?.settingName)

class SelectionStateTableCellRenderer(private val model: SettingsSelectionTreeNodeViewModelBase) : TableCellRenderer {
    private val checkBox = JCheckBox()

    override fun getTableCellRendererComponent(table: JTable, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        checkBox.isSelected = model.isSelected.value == true
        return checkBox
    }
}

class SelectionStateAbstractTableCellEditor(private val node: SettingsSelectionTreeNodeViewModelBase) : AbstractCellEditor(), TableCellEditor {
    private val checkBox = JCheckBox().apply {
        addActionListener {
            node.isSelected.set(isSelected)
            stopCellEditing()
        }
    }

    override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
        checkBox.isSelected = node.isSelected.value == true
        return checkBox
    }

    override fun getCellEditorValue(): Any = checkBox.isSelected
}
