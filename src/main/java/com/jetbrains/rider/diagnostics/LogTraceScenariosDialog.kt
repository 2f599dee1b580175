/*
 * Shows the trace scenarios as a two-column table of names and checkbox-like components. The
 * scenarios are reloaded when the dialog opens and saved on OK. The table model and the shared
 * renderer/editor both look up scenarios by row position, so the dialog relies on that collection
 * keeping a stable iteration order. The enabled state is toggled on the scenario components
 * themselves rather than written back through the model.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.ui.getPx
import java.awt.BorderLayout
import java.awt.Component
import java.awt.Dimension
import javax.swing.AbstractCellEditor
import javax.swing.JPanel
import javax.swing.JTable
import javax.swing.ListSelectionModel
import javax.swing.table.AbstractTableModel
import javax.swing.table.JTableHeader
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

class LogTraceScenariosDialog(project: Project) : DialogWrapper(project) {
    companion object {
        const val dialogTitle = "Trace scenarios (Modify in 'LogTraceScenarios.kt')"
        private val columnNames = arrayOf("Scenario", "Enabled")
        private val columnPreferredWidths = intArrayOf(200, 70)
        /**
         * The width is the scaled sum of the column widths, so 200 plus 70 gives 270 before
         * scaling.
         */
        private val defaultSize = Dimension(JBUI.scale(columnPreferredWidths.sum()), getPx(500))
    }

    val scenarios = LogTraceScenarios.scenario2checked

    private val tableModel = object : AbstractTableModel() {
        override fun getRowCount(): Int = scenarios.size
        override fun getColumnCount(): Int = 2
        override fun getColumnName(column: Int) = columnNames[column]
        override fun isCellEditable(rowIndex: Int, columnIndex: Int) = columnIndex == 1
        // Rows are found by walking the scenarios in iteration order, so each cell read scans up
        // to that row. Column 0 yields the key and column 1 the component's selection state.
        override fun getValueAt(row: Int, column: Int): Any? =
            scenarios.asSequence().elementAt(row).let { if (column == 0) it.key else it.value.isSelected }

        override fun getColumnClass(c: Int) = if (c == 0) String::class.java else Boolean::class.javaObjectType
    }

    /**
     * One instance serves as both renderer and editor for the Enabled column and hands back the
     * scenario's own component, so clicks act on it directly. The empty editor value is never
     * stored, since the model inherits a no-op setValueAt.
     */
    inner class MyRendererEditor : AbstractCellEditor(), TableCellEditor, TableCellRenderer {

        override fun getCellEditorValue(): Any = ""

        override fun getTableCellEditorComponent(
            table: JTable?,
            value: Any?,
            isSelected: Boolean,
            row: Int,
            column: Int
        ): Component = scenarios.asSequence().elementAt(row).value

        override fun getTableCellRendererComponent(
            table: JTable?,
            value: Any?,
            isSelected: Boolean,
            hasFocus: Boolean,
            row: Int,
            column: Int
        ): Component {
            return scenarios.asSequence().elementAt(row).value
        }
    }

    var renderer = MyRendererEditor()

    private val table = object : JBTable(tableModel) {
    }.apply {
        columnPreferredWidths.forEachIndexed { i, width ->
            columnModel.getColumn(i).preferredWidth = JBUI.scale(width)
        }
        tableHeader = JTableHeader(columnModel)
        selectionModel.selectionMode = ListSelectionModel.SINGLE_SELECTION
        columnModel.getColumn(1).apply {
            cellRenderer = renderer
            cellEditor = renderer
        }
    }

    init {
        title = dialogTitle

        // Scenarios are reloaded on every opening, before init() builds the panel.
        LogTraceScenarios.load()

        init()
        pack()
    }

    override fun doOKAction() {
        LogTraceScenarios.save()
        super.doOKAction()
    }

    override fun createCenterPanel(): JPanel {
        val panel = JPanel(BorderLayout())
        panel.add(JBScrollPane(table), BorderLayout.CENTER)
        panel.preferredSize = defaultSize
        return panel
    }

    override fun getPreferredFocusedComponent(): JBTable = table
}
