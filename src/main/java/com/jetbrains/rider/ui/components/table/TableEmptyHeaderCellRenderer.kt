/*
 * Renders every header cell as one shared blank label in the mini font, ignoring the value,
 * selection, focus and position it is given.
 */
package com.jetbrains.rider.ui.components.table

import com.intellij.util.ui.JBUI

import java.awt.Component

import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.TableCellRenderer

class TableEmptyHeaderCellRenderer : TableCellRenderer {
    /**
     * A single space, not empty text, keeps the label's preferred height at the font's line
     * height.
     */
    private val label: JLabel = JLabel(" ").apply {
        font = JBUI.Fonts.miniFont()
    }

    override fun getTableCellRendererComponent(
        table: JTable,
        value: Any?,
        isSelected: Boolean,
        hasFocus: Boolean,
        row: Int,
        column: Int
    ): Component = label
}
