/*
 * Shows, in a dialog, the special paths of the solution's diagnostics model as a three-column
 * table. A double click on a row opens that row's path with ShowFilePathAction.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.ide.actions.ShowFilePathAction
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rider.model.RdSpecialPath
import com.jetbrains.rider.model.diagnosticsModel
import com.jetbrains.rider.projectView.solution
import java.awt.event.MouseAdapter
import java.awt.event.MouseEvent
import java.io.File
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.table.AbstractTableModel

/**
 * Lists the special paths of the project's diagnostics model by title; a double click reveals the
 * path in the file manager.
 */
class BrowseSpecialPathsDialog(project: Project) : DialogWrapper(project) {
  companion object {
    const val dialogTitle = "Browse Special Paths"
  }

  /**
   * A snapshot sorted by id, taken when the dialog is built. Paths added later do not appear.
   */
  val paths: List<RdSpecialPath> = project.solution.diagnosticsModel.specialPaths.values.sortedBy { it.id }

  private val table = JTable(object : AbstractTableModel() {
    override fun getRowCount() = paths.size
    override fun getColumnCount() = 3
    // The "Title" column shows each path's id.
    override fun getColumnName(column: Int) = arrayOf("Title", "Path", "Description")[column]
    // The column index selects id, fullPath or description, in the same order as the column names.
    override fun getValueAt(row: Int, column: Int): Any = paths[row].let { arrayOf(it.id, it.fullPath, it.description)[column] }
  })

  init {
    title = dialogTitle
    table.addMouseListener(object : MouseAdapter() {
      override fun mouseClicked(e: MouseEvent) {
        // selectedRow is -1 when no row is selected, and then nothing opens.
        val row = table.selectedRow
        // Only a double click acts, so single clicks just select.
        if (e.clickCount == 2 && row >= 0) ShowFilePathAction.openFile(File(paths[row].fullPath))
      }
    })
    // Must run after title, paths and table exist, because DialogWrapper.init builds the content
    // by calling createCenterPanel.
    init()
  }

  /**
   * Puts the table in a scroll pane so long lists can be scrolled.
   */
  override fun createCenterPanel(): JComponent = JScrollPane(table)
}
