/*
 * Draws a configuration cell as a combo-box-style label showing the row's project configuration,
 * and gives the editor the same label. An empty selection and a value missing from the project's
 * configuration list each get a tooltip explaining the problem; the missing case is also coloured
 * pink.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.ui.components.JBComboBoxLabel
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.projectView.actions.properties.configurations.present

import java.awt.Color

import javax.swing.JTable
import javax.swing.SwingConstants
import javax.swing.table.TableCellRenderer

class ConfigurationAndPlatformRenderer : TableCellRenderer {

    companion object {
        fun createComboBoxLabel(model: ConfigurationRowModel): JBComboBoxLabel {
            // Null when no solution configuration is selected, the project has no row, or the row
            // holds no configuration.
            val projectConfig = model.row?.configurationAndPlatform?.value

            val isEmpty = projectConfig == null

            // Only a set value that the project lacks is highlighted; the empty case is reported
            // separately.
            val highlight = !isEmpty && !model.projectConfigurations.contains(projectConfig)

            return JBComboBoxLabel().apply {
                text = projectConfig.present()
                background = UIUtil.getTableBackground()
                horizontalAlignment = SwingConstants.CENTER

                if (isEmpty) {
                    toolTipText = "There is no project configuration specified for '${model.projectName}' in the solution configuration '${model.content.configurationAndPlatform.value.present()}'. Project will be excluded from build."
                }

                // Highlight needs a value, so this never overlaps the empty case above and each
                // sets its own tooltip.
                if (highlight) {
                    foreground = Color.PINK
                    toolTipText = "Configuration '${projectConfig.present()}' is defined in solution but does not exist in project '${model.projectName}'. Create a corresponding configuration in this project or choose an existing one."
                }
            }
        }
    }

    override fun getTableCellRendererComponent(table: JTable?, value: Any?, isSelected: Boolean, hasFocus: Boolean, row: Int, column: Int): JBComboBoxLabel {
        value as ConfigurationRowModel

        return createComboBoxLabel(value)
    }

}
