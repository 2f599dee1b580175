/*
 * Shows a modal table with one row per NuGet install request, each row with a checkbox, and
 * returns the requests that are still checked when the user confirms. show first looks up each
 * request's installed version. It then builds a table model backed by the oldVersions and
 * isChecked arrays, a JBTable with its own editor and renderers for some columns, and a key
 * listener that changes the checks on the selected rows. Both arrays are indexed by row, so row i
 * always describes requests[i]. On OK the checked requests come back in their original order, and
 * any other exit returns an empty list.
 */
package com.jetbrains.rider.nuget.confirmations

import com.intellij.openapi.ui.DialogBuilder
import com.intellij.openapi.ui.DialogWrapper
import com.intellij.ui.BooleanTableCellEditor
import com.intellij.ui.BooleanTableCellRenderer
import com.intellij.ui.SpeedSearchComparator
import com.intellij.ui.TableSpeedSearch
import com.intellij.ui.components.JBScrollPane
import com.intellij.ui.table.JBTable
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.model.RdNuGetInstallOneRequest
import com.jetbrains.rider.nuget.RiderNuGetFacade
import java.awt.Dimension
import java.awt.event.KeyAdapter
import java.awt.event.KeyEvent
import javax.swing.ListSelectionModel
import javax.swing.table.AbstractTableModel
import javax.swing.table.JTableHeader
import javax.swing.table.TableCellEditor
import javax.swing.table.TableCellRenderer

object RiderNuGetInstallConfirmationDialog {
    /**
     * These three arrays and the Index constants line up by position, so a new column has to be
     * added to all of them together; column 0 reports the primitive boolean class so it is typed
     * as a checkbox column.
     */
    private val columnClass = arrayOf<Class<*>>(java.lang.Boolean.TYPE, String::class.java, String::class.java, String::class.java, String::class.java)

    private val columnNames = arrayOf("", "Project", "Package", "Old version", "New version")

    private val columnIsEditable = arrayOf(true, false, false, false, false)

    private val checkColumnWidth = JBUI.scale(30)

    fun show(facade: RiderNuGetFacade, title: String, actionTitle: String, requests: List<RdNuGetInstallOneRequest>): List<RdNuGetInstallOneRequest> {
        val oldVersions = Array(requests.size) {""}

        for (i in oldVersions.indices) {
            val request = requests[i]
            // Takes the first package in the request's project whose id equals the requested id;
            // if the project has no such package, identity is null.
            val identity = facade.getProjectInfoById(request.projectId).packages.firstOrNull { info -> info.id == request.packageId }

            // A package the project doesn't have yet gets an empty old version, so its cell shows
            // blank.
            oldVersions[i] = identity?.version ?: ""
        }

        // Every row starts checked, so confirming without touching anything returns all requests.
        val isChecked = Array(requests.size) {true}

        val tableModel = object : AbstractTableModel() {
            override fun getRowCount(): Int {
                return requests.size
            }

            override fun getColumnCount(): Int {
                return columnClass.size
            }

            override fun getColumnName(column: Int): String {
                return columnNames[column]
            }

            override fun isCellEditable(rowIndex: Int, columnIndex: Int): Boolean {
                return columnIsEditable[columnIndex]
            }

            override fun getColumnClass(columnIndex: Int): Class<*> {
                return columnClass[columnIndex]
            }

            override fun getValueAt(rowIndex: Int, columnIndex: Int): Any {
                return when (columnIndex) {
                    // The check cell reads straight from isChecked, so the key listener's direct
                    // writes to that array show up on the next repaint.
                    Index.check -> isChecked[rowIndex]
                    Index.projectName -> facade.getProjectNameById(requests[rowIndex].projectId)
                    Index.packageId -> requests[rowIndex].packageId
                    Index.packageVersionOld -> oldVersions[rowIndex]
                    Index.packageVersionNew -> requests[rowIndex].packageVersion
                    else -> throw IndexOutOfBoundsException("columnIndex")
                }
            }

            override fun setValueAt(aValue: Any?, rowIndex: Int, columnIndex: Int) {
                when(columnIndex) {
                    // Only the check column is stored, and the cast expects the editor to hand
                    // back a Boolean.
                    Index.check -> isChecked[rowIndex] = aValue as Boolean
                }
            }
        }

        val table = object : JBTable(tableModel) {
            override fun getCellEditor(row: Int, column: Int): TableCellEditor {
                return when (column) {
                    Index.check -> BooleanTableCellEditor()
                    else -> super.getCellEditor(row, column)
                }
            }

            override fun getCellRenderer(row: Int, column: Int): TableCellRenderer {
                return when (column) {
                    Index.check -> BooleanTableCellRenderer().apply {
                        toolTipText = ""
                    }
                    Index.projectName -> {
                        super.getCellRenderer(row, column)
                            .also {
                                toolTipText = facade.getProjectHintById(requests[row].projectId)
                            }
                    }
                    else ->
                        super.getCellRenderer(row, column).apply {
                            toolTipText = ""
                        }
                }
            }
        }

        // The columns must exist before the check column's width can be pinned to
        // checkColumnWidth.
        table.createDefaultColumnsFromModel()
        table.columnModel.getColumn(Index.check).apply {
            resizable = false
            minWidth = checkColumnWidth
            maxWidth = checkColumnWidth
            preferredWidth = checkColumnWidth
        }

        table.tableHeader = JTableHeader(table.columnModel)

        val selectionModel = table.selectionModel
        selectionModel.selectionMode = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION
        table.addKeyListener(object : KeyAdapter() {
            // Swallow typed spaces; space is handled in keyPressed
            override fun keyTyped(e: KeyEvent) {
                if (e.keyChar == ' ') {
                    // Setting the typed character to zero keeps the space from being handled again
                    // after keyPressed has already toggled the rows.
                    e.keyChar = 0.toChar()
                }
            }

            override fun keyPressed(e: KeyEvent?) {
                // Only selected rows that fall within the request list are changed.
                val list = table.selectedRows.filter { it in requests.indices }
                fun doAction(action: () -> Unit) {
                    action()
                    // isChecked is written directly rather than through setValueAt, so no model
                    // event fires and the table is refreshed by hand.
                    table.updateUI()
                    e?.consume()
                }

                // Only keys pressed with no modifiers are handled here; combinations such as
                // Shift+Space fall through to the table's default handling.
                when(e?.modifiers) {
                    0 -> {
                        when(e.keyCode) {
                            KeyEvent.VK_SPACE, KeyEvent.VK_ENTER, KeyEvent.VK_INSERT -> doAction {
                                // Each selected row flips on its own: if row 0 is checked and row
                                // 1 is not, and both are selected, Space leaves row 0 unchecked
                                // and row 1 checked.
                                list.forEach { i -> isChecked[i] = !isChecked[i] }
                            }
                            KeyEvent.VK_DELETE -> doAction {
                                // Delete only unchecks the selected rows and never checks any.
                                list.forEach { i -> isChecked[i] = false }
                            }
                            KeyEvent.VK_HOME -> doAction {
                                table.setRowSelectionInterval(0, 0)
                            }
                            KeyEvent.VK_END -> doAction {
                                // Selects the last row, index requests.size - 1.
                                table.setRowSelectionInterval(requests.size - 1, requests.size - 1)
                            }
                        }
                    }
                }
            }
        })

        // Starts with the first row selected, so the keys act on that row at once.
        table.setRowSelectionInterval(0, 0)

        TableSpeedSearch(table).comparator = SpeedSearchComparator(false)

        val pane = JBScrollPane(table)
        // Fixes the width at 800 scaled pixels but keeps the height the scroll pane computes for
        // itself.
        pane.preferredSize = Dimension(JBUI.scale(800), pane.preferredSize.height)

        val rootPane = BorderLayoutPanel().apply {
            addToCenter(pane)
        }

        val builder = DialogBuilder(facade.project).apply {
            setTitle(title)
            setCenterPanel(rootPane)
            setPreferredFocusComponent(table)

            addOkAction()
            addCancelAction()

            okAction.text = actionTitle
        }

        if (builder.show() == DialogWrapper.OK_EXIT_CODE) {
            // filterIndexed keeps the requests in their original order and pairs each one with its
            // row's check by index.
            return requests.filterIndexed {i, _ -> isChecked[i] }
        }

        return listOf()
    }

    private object Index {
        const val check = 0
        const val projectName = 1
        const val packageId = 2
        const val packageVersionOld = 3
        const val packageVersionNew = 4
    }
}
