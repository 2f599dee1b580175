/*
 * Turns a configuration cell into a popup menu, opened just below the cell, that lists the
 * project's configurations between Edit and Remove entries. Each action writes straight into the
 * row's configurationAndPlatform property and then fires a full table data change so the cells
 * repaint. Closing the popup, by choice or dismissal, always stops editing. The Edit entry opens a
 * dialog whose view model changes the project's configuration map and keeps the row's selection
 * valid.
 */
package com.jetbrains.rider.projectView.actions.properties.configurations.table

import com.intellij.icons.AllIcons
import com.intellij.ide.DataManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.intellij.openapi.ui.popup.JBPopupFactory
import com.intellij.openapi.ui.popup.JBPopupListener
import com.intellij.openapi.ui.popup.LightweightWindowEvent
import com.intellij.ui.awt.RelativePoint
import com.intellij.util.ui.AbstractTableCellEditor
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.RdEditConfigurationProjectInfo
import com.jetbrains.rider.projectView.actions.properties.configurations.EditConfigurationsAndPlatformsDialog
import com.jetbrains.rider.projectView.actions.properties.configurations.EditConfigurationsAndPlatformsViewModel
import com.jetbrains.rider.projectView.actions.properties.configurations.present

import java.awt.Component
import java.awt.Dimension

import javax.swing.JTable
import javax.swing.table.AbstractTableModel

class ConfigurationAndPlatformEditor : AbstractTableCellEditor() {

    /**
     * Null because the actions write to the row model themselves, so there is nothing for the
     * table to store.
     */
    override fun getCellEditorValue(): Nothing? { return null }

    override fun getTableCellEditorComponent(table: JTable, value: Any?, isSelected: Boolean, row: Int, column: Int): Component {

        // The cell value must be the row model, or this cast throws.
        val model = value as ConfigurationRowModel

        // Moved down one row height so the popup opens below the edited cell rather than over it.
        val rect = table.getCellRect(row, column, true).apply { move(x, y + table.rowHeight) }
        val point = RelativePoint(table, java.awt.Point(rect.x, rect.y))


        val tableColumn = table.columnModel.getColumn(column)
        val columnWidth = tableColumn.width

        val required = DefaultActionGroup().apply {
            add(EditAction(model, table))
            addSeparator()
            for (key in model.projectConfigurations) {
                add(SelectAction(key, model, table))
            }
            addSeparator()
            add(RemoveAction(model, table))
        }

        val context = DataManager.getInstance().getDataContext(table)

        val popup = JBPopupFactory.getInstance().createActionGroupPopup(null, required, context, false, null, 100)

        // At least as wide as the column, so the menu lines up with the cell.
        popup.setMinimumSize(Dimension(columnWidth, 10))

        // Runs on every close, whether an action ran or the popup was dismissed.
        popup.addListener(object : JBPopupListener.Adapter() {
            override fun onClosed(event: LightweightWindowEvent?) {
                this@ConfigurationAndPlatformEditor.stopCellEditing()
            }
        })

        popup.show(point)
        // While the popup is open, the cell shows the renderer's label.
        return ConfigurationAndPlatformRenderer.createComboBoxLabel(model)
    }

    class SelectAction(val projectConfiguration: RdConfigurationAndPlatform, val model: ConfigurationRowModel, val table: JTable) : AnAction() {
        override fun update(e: AnActionEvent) {
            projectConfiguration.present(e.presentation)
        }

        override fun actionPerformed(e: AnActionEvent?) {
            // The row must exist, meaning a solution configuration is selected and has a row for
            // this project.
            model.row!!.configurationAndPlatform.set(projectConfiguration)
            (table.model as AbstractTableModel).fireTableDataChanged()
        }

    }

    /**
     * Setting the row to null excludes the project from the build for this solution configuration;
     * the description text is fixed when the action is built.
     */
    class RemoveAction(val model: ConfigurationRowModel, val table: JTable) : AnAction("Remove", "Do not specify project configuration for the '${model.content.configurationAndPlatform.value.present()}' solution configuration. Project will be excluded from build.", AllIcons.General.Remove) {
        override fun update(e: AnActionEvent) {
            val presentation = e.presentation

            // Shown and enabled only when there is a configuration to clear.
            model.row!!.configurationAndPlatform.value.let {
                presentation.isVisible = it != null
                presentation.isEnabled = it != null
            }
        }

        override fun actionPerformed(e: AnActionEvent) {
            model.row!!.configurationAndPlatform.set(null)

            (table.model as AbstractTableModel).fireTableDataChanged()
        }
    }

    class EditAction(val model: ConfigurationRowModel, val table: JTable) : AnAction("Edit..", "Edit project configurations and platforms", AllIcons.Actions.Edit) {

        override fun actionPerformed(e: AnActionEvent?) {
            // Does nothing when the event carries no project; the dialog lives as long as the row
            // model's lifetime.
            EditConfigurationsAndPlatformsDialog(e?.project ?: return, model.lifetime, MyViewModel(model, table)).show()
        }

        /**
         * Adapts the dialog to one project: the list shown is the project's configurations, and
         * changes go to its configuration map.
         */
        private class MyViewModel(val model: ConfigurationRowModel, val table: JTable) : EditConfigurationsAndPlatformsViewModel() {

            init {
                // Refresh the table whenever the view model reports a change
                changed.advise(model.lifetime) {
                    (table.model as AbstractTableModel).fireTableDataChanged()
                }
            }

            override val predefinedPlatforms: Iterable<String> get() = ArrayList<String>().apply { add("AnyCPU") }

            override val affectAllProjects: Boolean get() = false

            override val title: String get() = "${model.projectName} - Edit Configurations and Platforms"


            override val allValues: Set<RdConfigurationAndPlatform>
                get() = model.projectConfigurations

            /**
             * Stores the new entry, based on base when one is given, and selects it in the row at
             * once; forProjects is not used.
             */
            override fun addInternal(platform: RdConfigurationAndPlatform, base: RdConfigurationAndPlatform?, forProjects: Boolean) {

                model.projectConfigurationsMap[platform] = RdEditConfigurationProjectInfo(base)

                model.row!!.configurationAndPlatform.set(platform)
            }

            override fun removeInternal(old: RdConfigurationAndPlatform, forProjects: Boolean) {
                model.projectConfigurationsMap.remove(old)

                val row = model.row!!
                val current = row.configurationAndPlatform.value
                // If the removed entry was selected, the row falls back to the first remaining
                // key, or to null once the map is empty, which leaves the project out of the
                // build.
                if (current == old) {
                    row.configurationAndPlatform.set(model.projectConfigurationsMap.keys.firstOrNull())
                }
            }

        }
    }

}
