/*
 * Paints Boolean table cells as centred check boxes on the table background, and gives the editor
 * the same styled box so editing and display look alike.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.util.ui.UIUtil

import java.awt.Component

import javax.swing.JCheckBox
import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.TableCellRenderer

class CheckBoxRenderer : TableCellRenderer {

    companion object {
        fun createCheckBox(): JCheckBox {
            val checkBox = JCheckBox()

            checkBox.background = UIUtil.getTableBackground()
            checkBox.horizontalAlignment = SwingConstants.CENTER

            return checkBox
        }
    }


    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): Component {
        // A new box is built on every call, so no state carries over between painted cells.
        val checkBox = createCheckBox()
        (value as Boolean?).apply {
            checkBox.isSelected = this == true
            // Null means the cell has no value, so it is drawn unchecked and disabled; true gives
            // checked and enabled.
            checkBox.isEnabled = this != null
        }
        return checkBox
    }
}
