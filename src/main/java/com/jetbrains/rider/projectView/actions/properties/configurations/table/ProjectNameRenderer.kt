/*
 * Draws the project-name cell of the configurations table. A loaded project gets the default label
 * rendering of the cell value. An unloaded project is drawn as its name followed by a warning
 * icon, with a tooltip saying changes will not reach the project file.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.icons.AllIcons
import com.intellij.util.ui.UIUtil
import com.intellij.util.ui.components.BorderLayoutPanel
import java.awt.Component
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

/**
 * The renderer is bound to one row model, so it reads state from that item and ignores the row and
 * column arguments.
 */
class ProjectNameRenderer(private val item: ConfigurationRowModel) : DefaultTableCellRenderer() {
    override fun getTableCellRendererComponent(table: JTable?,
                                               value: Any?,
                                               isSelected: Boolean,
                                               hasFocus: Boolean,
                                               row: Int,
                                               column: Int): Component {
        // The default path renders the cell value, not item.projectName, so for loaded projects
        // the text comes from the table model.
        if (item.isLoaded) {
            return super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column)
        }

        // isSelected and hasFocus are not consulted here, so an unloaded cell keeps the table
        // background even when its row is selected.
        return BorderLayoutPanel().apply {
            addToLeft(JPanel().apply {
                add(JLabel(item.projectName))
                add(JLabel(AllIcons.General.Warning))
                background = UIUtil.getTableBackground()
            })
            background = UIUtil.getTableBackground()
            toolTipText = "Project is not loaded, changes will not be applied to the project file"
        }
    }
}
