/*
 * Project component holding the settings layers model: it shows the backend's select-layer dialog when the
 * backend asks for one, and builds the "Manage Layers" dialog over the layers the backend lists.
 */
package com.jetbrains.rider.settings.layers

import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.DialogWrapper
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.model.LayersModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.settings.layers.selectSettingsDialog.SelectLayerDialog
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.adviseNotNull
import javax.swing.JComponent
import javax.swing.JScrollPane
import javax.swing.JTable
import javax.swing.table.AbstractTableModel

class LayersModelHost(project: Project) : LifetimedProjectComponent(project) {
  /**
   * The model is created on first access and bound to the component lifetime, so it and its
   * subscriptions end with the component.
   */
  val model: LayersModel by lazy { LayersModel.create(componentLifetime, project.protocol) }

  override fun projectOpened() {
    // Each non-null request from the backend opens a new SelectLayerDialog; null values are
    // ignored.
    model.selectLayerDialog.adviseNotNull(componentLifetime) { SelectLayerDialog(it).show() }
  }

  /**
   * Every call builds a new dialog over the same model.
   */
  fun createDialog(): DialogWrapper = ManageLayersDialogView(project, model)

  private class ManageLayersDialogView(private val project: Project, private val model: LayersModel) : DialogWrapper(project) {
    // The layers are read anew on each access, so the table follows the current list. A missing
    // step anywhere in the chain yields an empty list.
    private val layers: List<Layer> get() = model.manageLayersDialog.value?.content?.value?.layers?.valueOrNull ?: emptyList()

    init {
      title = "Manage Layers"
      init()
    }

    override fun createCenterPanel(): JComponent {
      val table = JTable(object : AbstractTableModel() {
        override fun getRowCount() = layers.size
        override fun getColumnCount() = 2
        override fun getColumnName(column: Int) = if (column == 0) "Layer" else "Origin"
        // Both columns get the whole Layer; the renderer set for each column decides what is
        // shown.
        override fun getValueAt(rowIndex: Int, columnIndex: Int): Any = layers[rowIndex]
        // Only the layer column is editable, through LayerMainColumnTableCellEditor.
        override fun isCellEditable(rowIndex: Int, columnIndex: Int) = columnIndex == 0
      })
      val iconHost = project.getComponent(IconHost::class.java)
      table.columnModel.getColumn(0).cellRenderer = LayerMainColumnCellRenderer(iconHost)
      table.columnModel.getColumn(0).cellEditor = LayerMainColumnTableCellEditor(iconHost)
      table.columnModel.getColumn(1).cellRenderer = LayerDescriptionColumnCellRenderer()
      return JScrollPane(table)
    }
  }
}
