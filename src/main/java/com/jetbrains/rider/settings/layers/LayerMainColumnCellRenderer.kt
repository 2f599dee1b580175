/*
 * Draws the main column of the layers table. A Layer's display name is first drawn by a reused
 * default renderer and set in bold when the layer is locked. That text component is then wrapped
 * by LayerMainColumnPresentationBuilder, which adds the icon and the active checkbox. Strings and
 * other values fall back to plain labels, as in the description renderer.
 */
package com.jetbrains.rider.settings.layers

import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.util.reactive.valueOrDefault

import java.awt.Component

import javax.swing.JLabel
import javax.swing.JTable
import javax.swing.table.DefaultTableCellRenderer
import javax.swing.table.TableCellRenderer

class LayerMainColumnCellRenderer(private val iconHost: IconHost) : TableCellRenderer {
  private val myDefault = DefaultTableCellRenderer()
  private val myUnknownLabel = JLabel("unknown")

  override fun getTableCellRendererComponent(table: JTable?,
                                             value: Any?,
                                             isSelected: Boolean,
                                             hasFocus: Boolean,
                                             row: Int,
                                             column: Int): Component {
    if (value is Layer) {

      // Focus is passed as false so the focus border is not drawn. A missing display name becomes
      // "".
      val tableCellRendererComponent = myDefault.getTableCellRendererComponent(table, value.displayName.valueOrDefault(""), isSelected, false, row, column)
      if(value.isLocked)
        tableCellRendererComponent.font = JBUI.Fonts.label().asBold()
      // A new builder and panel are made for each painted cell. The table must not be null here,
      // because the builder needs it for the checkbox listener.
      return LayerMainColumnPresentationBuilder().Build(value, tableCellRendererComponent, iconHost, isSelected, table!!, row)
    }
    else if (value is String) return JLabel(value)
    return myUnknownLabel
  }
}
