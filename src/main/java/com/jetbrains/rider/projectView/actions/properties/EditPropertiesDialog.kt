/*
 * Shows a placeholder until the backend session's content arrives, then rebuilds the centre panel
 * from scratch according to the content's type. Each editor writes every change straight into its
 * session property, so nothing is gathered when the dialog closes: OK fires save and then ends the
 * lifetime, while Cancel only ends it. The subscriptions to the session content, to the project
 * side panel's active tab and to the chosen solution configuration all use that lifetime, so they
 * stop when the dialog closes. The solution view uses a table whose cells, renderers and editors
 * come from per-column descriptions.
 */
package com.jetbrains.rider.projectView.actions.properties

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.DocumentAdapter
import com.intellij.util.ui.ColumnInfo
import com.jetbrains.rider.model.RdEditProjectItemPropertiesContent
import com.jetbrains.rider.model.RdEditProjectPropertiesContent
import com.jetbrains.rider.model.RdEditProjectPropertySectionsTab
import com.jetbrains.rider.model.RdEditProjectPropertyTab
import com.jetbrains.rider.model.RdEditProjectPropertyTableTab
import com.jetbrains.rider.model.RdEditPropertiesMessageContent
import com.jetbrains.rider.model.RdEditPropertiesSession
import com.jetbrains.rider.model.RdEditPropertiesSessionContent
import com.jetbrains.rider.model.RdEditPropertyItemBase
import com.jetbrains.rider.model.RdEditPropertyItemCheckBox
import com.jetbrains.rider.model.RdEditPropertyItemComboBox
import com.jetbrains.rider.model.RdEditPropertyItemComboBoxValue
import com.jetbrains.rider.model.RdEditPropertyItemTextBox
import com.jetbrains.rider.model.RdEditPropertyMultiList
import com.jetbrains.rider.model.RdEditPropertySection
import com.jetbrains.rider.model.RdEditSolutionPropertiesContent
import com.jetbrains.rider.projectView.actions.properties.configurations.SelectConfigurationAndPlatformAction
import com.jetbrains.rider.projectView.actions.properties.configurations.table.ConfigurationAndPlatformEditor
import com.jetbrains.rider.projectView.actions.properties.configurations.table.ConfigurationAndPlatformRenderer
import com.jetbrains.rider.projectView.actions.properties.configurations.table.ConfigurationRowModel
import com.jetbrains.rider.projectView.actions.properties.configurations.table.ProjectNameColumn
import com.jetbrains.rider.projectView.actions.properties.configurations.table.ShouldBuildColumn
import com.jetbrains.rider.projectView.actions.properties.configurations.table.ShouldDeployColumn
import com.jetbrains.rider.projectView.actions.properties.projects.ProjectPropertiesSidePanel
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import com.jetbrains.rider.util.reactive.adviseNotNull
import com.jetbrains.rider.util.reactive.fire
import net.miginfocom.swing.MigLayout
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import javax.swing.DefaultListCellRenderer
import javax.swing.JCheckBox
import javax.swing.JComboBox
import javax.swing.JComponent
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JPanel
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.JTextField
import javax.swing.ListSelectionModel
import javax.swing.event.DocumentEvent
import javax.swing.table.AbstractTableModel
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

/**
 * The properties of a project model item as the backend's session describes them: a message, the
 * sections of an item, the tabs of a project, or the solution's configurations table. Edits go
 * straight into the session's properties; OK asks the backend to save them. The dialog's lifetime
 * (and with it the session) ends when it closes.
 */
class EditPropertiesDialog(private val lifetime: LifetimeDefinition, project: Project, node: ProjectModelNode,
                           private val session: RdEditPropertiesSession) : DialogWrapper(project, true) {
    /**
     * The placeholder label stays until the first non-null content arrives, and showContent then
     * removes it.
     */
    private val panel = JPanel(BorderLayout()).apply {
        preferredSize = Dimension(750, 480)
        add(JLabel("Loading properties..."), BorderLayout.CENTER)
    }

    init {
        setTitle("Properties: ${node.name}")
        // The dialog's init runs before the subscription, so the panel is already in place when
        // the subscription shows content.
        init()
        session.content.adviseNotNull(lifetime.lifetime) { showContent(it) }
    }

    override fun createCenterPanel(): JComponent = panel

    override fun doOKAction() {
        // Save is fired before terminate, because the session's subscriptions and the session
        // itself end with this lifetime.
        session.save.fire()
        lifetime.terminate()
        super.doOKAction()
    }

    override fun doCancelAction() {
        lifetime.terminate()
        super.doCancelAction()
    }

    private fun showContent(content: RdEditPropertiesSessionContent) {
        // Every new content replaces the whole view; nothing is updated in place.
        panel.removeAll()
        // A message shows as text, item properties as scrolling sections, project properties as
        // side tabs with a page, and solution properties as the configurations table; any other
        // content type gets a fixed notice.
        panel.add(when (content) {
            is RdEditPropertiesMessageContent -> JLabel(content.message)
            is RdEditProjectItemPropertiesContent -> JScrollPane(sectionsPanel(content.sections))
            is RdEditProjectPropertiesContent -> projectPanel(content)
            is RdEditSolutionPropertiesContent -> solutionPanel(content)
            else -> JLabel("There are no properties to edit")
        }, BorderLayout.CENTER)
        // The component tree has changed after display, so layout and painting are requested
        // again.
        panel.revalidate()
        panel.repaint()
    }

    private fun projectPanel(content: RdEditProjectPropertiesContent): JComponent {
        val side = ProjectPropertiesSidePanel(content)
        val page = JPanel(BorderLayout())
        // Every change of the active tab rebuilds the page; a null tab leaves the page empty.
        side.activeTab.advise(lifetime.lifetime) { tab ->
            page.removeAll()
            if (tab != null) page.add(tabPanel(tab), BorderLayout.CENTER)
            page.revalidate()
            page.repaint()
        }
        return JPanel(BorderLayout()).apply {
            add(side, BorderLayout.WEST)
            add(page, BorderLayout.CENTER)
        }
    }

    private fun tabPanel(tab: RdEditProjectPropertyTab): JComponent = when (tab) {
        is RdEditProjectPropertySectionsTab -> JScrollPane(sectionsPanel(tab.sections))
        is RdEditProjectPropertyTableTab -> JScrollPane(JTable(tab.values.map { row -> row.data.toTypedArray<Any?>() }.toTypedArray(), tab.columns.toTypedArray()).apply { isEnabled = false })
        else -> JLabel(tab.title)
    }

    private fun sectionsPanel(sections: List<RdEditPropertySection>): JComponent {
        // Two columns: a label column kept at its minimum width and an editor column that grows;
        // "wrap 2" starts a new row after every second cell.
        val result = JPanel(MigLayout("wrap 2, fillx", "[min!][grow, fill]"))
        for (section in sections) {
            // A non-empty section title becomes a bold heading spanning both columns, with a gap
            // above it.
            if (section.title.isNotEmpty()) result.add(JLabel("<html><b>${section.title}</b></html>"), "span 2, gaptop 8")
            for (item in section.items) {
                val editor = itemEditor(item)
                // An item without an editor (itemEditor gave null) shows only its title across
                // both columns, which keeps the label/editor pairs aligned.
                if (editor == null) result.add(JLabel(item.title), "span 2")
                else {
                    result.add(JLabel(item.title))
                    result.add(editor)
                }
            }
        }
        return result
    }

    private fun itemEditor(item: RdEditPropertyItemBase): JComponent? = when (item) {
        is RdEditPropertyItemTextBox -> JTextField(item.value.valueOrNull ?: "").apply {
            document.addDocumentListener(object : DocumentAdapter() {
                override fun textChanged(e: DocumentEvent?) = item.value.set(text)
            })
        }
        is RdEditPropertyItemCheckBox -> JCheckBox("", item.value.valueOrNull ?: false).apply {
            addActionListener { item.value.set(isSelected) }
        }
        is RdEditPropertyItemComboBox -> JComboBox(item.values.toTypedArray()).apply {
            renderer = valueRenderer
            // When the property is unset, the combo starts on the item's initial value; selection
            // works by equality with one of item.values.
            selectedItem = item.value.valueOrNull ?: item.initialValue
            // The safe cast skips a null selection, so only value objects are written.
            addActionListener { (selectedItem as? RdEditPropertyItemComboBoxValue)?.let { item.value.set(it) } }
        }
        is RdEditPropertyMultiList -> JList(item.allValues.toTypedArray()).apply {
            cellRenderer = valueRenderer
            selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
            // Uses the current values, or the initial ones when unset; e.g. allValues [A, B, C]
            // with chosen [C, A] selects indices 0 and 2.
            val chosen = item.values.valueOrNull ?: item.initialValues
            selectedIndices = item.allValues.indices.filter { item.allValues[it] in chosen }.toIntArray()
            // The whole selected list is written once a selection stops adjusting, not at each
            // step of a drag.
            addListSelectionListener { if (!it.valueIsAdjusting) item.values.set(selectedValuesList) }
        }
        else -> null
    }

    /**
     * A getter, so each access builds a new renderer; it shows a value's text, and a blank for
     * anything that is not a value object.
     */
    private val valueRenderer: DefaultListCellRenderer get() = object : DefaultListCellRenderer() {
        override fun getListCellRendererComponent(list: JList<*>?, value: Any?, index: Int, isSelected: Boolean, cellHasFocus: Boolean): Component =
            super.getListCellRendererComponent(list, (value as? RdEditPropertyItemComboBoxValue)?.text ?: "", index, isSelected, cellHasFocus)
    }

    /** The solution configuration chooser above a table of the projects' configurations in it. */
    private fun solutionPanel(content: RdEditSolutionPropertiesContent): JComponent {
        val chooser = SelectConfigurationAndPlatformAction(lifetime.lifetime, content)
        // Rows are sorted by project name; each keeps its project id (the map key) and its loaded
        // flag.
        val rows = content.view.projects.entries.sortedBy { it.value.projectName }
            .map { ConfigurationRowModel(it.key, it.value.projectName, it.value.isLoaded, lifetime.lifetime, content) }
        val columns = listOf<ColumnInfo<ConfigurationRowModel, *>>(ProjectNameColumn(), ConfigurationColumn(), ShouldBuildColumn(), ShouldDeployColumn())
        val table = ColumnTable(rows, columns)
        // A change of the chosen solution configuration refreshes every cell, since the same row
        // models are read again for the new choice.
        content.configurationAndPlatform.advise(lifetime.lifetime) { (table.model as AbstractTableModel).fireTableDataChanged() }
        return JPanel(BorderLayout()).apply {
            add(JPanel(BorderLayout()).apply {
                add(JLabel("Solution configuration: "), BorderLayout.WEST)
                add(chooser.createCustomComponent(chooser.templatePresentation), BorderLayout.CENTER)
            }, BorderLayout.NORTH)
            add(JScrollPane(table), BorderLayout.CENTER)
        }
    }

    private class ConfigurationColumn : ColumnInfo<ConfigurationRowModel, ConfigurationRowModel>("Configuration") {
        override fun valueOf(item: ConfigurationRowModel): ConfigurationRowModel = item
        /**
         * Editable only when the row model's row is non-null.
         */
        override fun isCellEditable(item: ConfigurationRowModel): Boolean = item.row != null
        override fun getRenderer(item: ConfigurationRowModel): TableCellRenderer = ConfigurationAndPlatformRenderer()
        override fun getEditor(item: ConfigurationRowModel): TableCellEditor = ConfigurationAndPlatformEditor()
    }

    /** A table whose cells, renderers and editors come from one column description per column. */
    private class ColumnTable(private val rows: List<ConfigurationRowModel>, private val columns: List<ColumnInfo<ConfigurationRowModel, *>>) : JTable() {
        init {
            model = object : AbstractTableModel() {
                override fun getRowCount() = rows.size
                override fun getColumnCount() = columns.size
                override fun getColumnName(column: Int) = columns[column].name
                // Each cell asks its column's description to pull its value out of the row model.
                override fun getValueAt(row: Int, column: Int): Any? = columns[column].valueOf(rows[row])
                override fun isCellEditable(row: Int, column: Int) = columns[column].isCellEditable(rows[row])
                @Suppress("UNCHECKED_CAST")
                override fun setValueAt(value: Any?, row: Int, column: Int) {
                    (columns[column] as ColumnInfo<ConfigurationRowModel, Any?>).setValue(rows[row], value)
                    // Only the edited row is refreshed.
                    fireTableRowsUpdated(row, row)
                }
            }
        }

        /**
         * The view index is mapped to the model index, so moved columns still use their own
         * description; a null renderer falls back to JTable's default.
         */
        override fun getCellRenderer(row: Int, column: Int): TableCellRenderer =
            columns[convertColumnIndexToModel(column)].getRenderer(rows[row]) ?: super.getCellRenderer(row, column)

        override fun getCellEditor(row: Int, column: Int): TableCellEditor =
            columns[convertColumnIndexToModel(column)].getEditor(rows[row]) ?: super.getCellEditor(row, column)
    }
}
