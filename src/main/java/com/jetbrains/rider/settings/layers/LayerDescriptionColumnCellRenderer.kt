/*
 * Draws the description column of the layers table. A Layer cell shows its origin text through one
 * reused default renderer, a String cell shows as a plain label, and any other value shows the
 * shared "unknown" label.
 */
package com.jetbrains.rider.settings.layers

import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Component

import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellRenderer

class LayerDescriptionColumnCellRenderer : TableCellRenderer {
  /**
   * One renderer and one "unknown" label are created per instance and reused for every cell.
   */
  private val myDefault = DefaultTableCellRenderer()
  private val myUnknownLabel = JLabel("unknown")

  override fun getTableCellRendererComponent(table: JTable?,
                                             value: Any?,
                                             isSelected: Boolean,
                                             hasFocus: Boolean,
                                             row: Int,
                                             column: Int): Component {
    if (value is Layer) {
      // Focus is always passed as false, so the focused-cell look is never drawn. An unset origin
      // text is replaced by "".
      return myDefault.getTableCellRendererComponent(table, value.originText.valueOrDefault(""), isSelected, false, row, column)
    }
    else if (value is String) return JLabel(value)
    return myUnknownLabel
  }
}
