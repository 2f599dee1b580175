/*
 * Makes the main column of the layers table editable. It builds the same panel the renderer shows,
 * so the checkbox inside can take clicks. Edits are written by the checkbox listener directly into
 * the Layer, not returned through the editor value.
 */
package com.jetbrains.rider.settings.layers

import com.intellij.util.ui.AbstractTableCellEditor
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Component

import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer

class LayerMainColumnTableCellEditor(private val iconHost: IconHost) : AbstractTableCellEditor() {
  private val myViewBuilder = LayerMainColumnPresentationBuilder()
  /**
   * The editor always returns true, because the real change has already been applied to the
   * Layer's isActive by the checkbox listener.
   */
  override fun getCellEditorValue(): Any { return true }

  private val myDefault = DefaultTableCellRenderer()
  private val myUnknownLabel = JLabel("unknown")

  override fun getTableCellEditorComponent(table: JTable?,
                                           value: Any?,
                                           isSelected: Boolean,
                                           row: Int,
                                           column: Int): Component {
    if(value is Layer) {
      // Selection is forced to true and the isSelected argument is ignored, so the cell being
      // edited always looks selected.
      val tableCellRendererComponent = myDefault.getTableCellRendererComponent(table, value.displayName.valueOrDefault(""), true, false, row, column)
      // The table must not be null, because the builder passes it to the checkbox listener.
      return myViewBuilder.Build(value, tableCellRendererComponent, iconHost, true, table!!, row)


    }
    // Non-Layer values get the shared "unknown" label and cannot be edited.
    return myUnknownLabel
  }
}
