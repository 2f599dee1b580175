/*
 * Edits a Boolean table cell through one shared check box whose selection is the editor's value;
 * toggling the box ends editing at once, so the table reads the new state without waiting for
 * focus to leave the cell.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.util.ui.AbstractTableCellEditor

import java.awt.Component
import java.awt.event.ItemEvent
import java.awt.event.ItemListener

import javax.swing.JCheckBox
import javax.swing.JTable

class CheckBoxEditor : AbstractTableCellEditor() {

    val checkBox: JCheckBox = CheckBoxRenderer.createCheckBox()

    private val itemListener = object : ItemListener {
        override fun itemStateChanged(event: ItemEvent) {
            this@CheckBoxEditor.stopCellEditing()
        }
    }

    override fun getCellEditorValue(): Any {
        return checkBox.isSelected
    }

    override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {
        checkBox.removeItemListener(itemListener)
        (value as Boolean?).apply {
            // A null cell value shows as unchecked.
            checkBox.isSelected = this == true
        }
        checkBox.addItemListener(itemListener)
        return checkBox
    }
}
