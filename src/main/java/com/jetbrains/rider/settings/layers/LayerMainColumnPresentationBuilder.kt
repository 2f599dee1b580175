/*
 * Builds the composite Swing panel for a layer row, which the main-column renderer and the cell
 * editor both use. The caller supplies the already styled text component. This method adds
 * padding, an optional icon and, for unlocked layers only, a checkbox bound to the layer's
 * isActive property. All of these sit in a BorderLayout with the text in the centre.
 */
package com.jetbrains.rider.settings.layers

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ui.IdeBorderFactory
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.Layer
import com.jetbrains.rider.util.reactive.hasTrueValue

import java.awt.BorderLayout
import java.awt.Component
import java.awt.event.ItemEvent
import java.awt.event.ItemListener

import javax.swing.JCheckBox
import javax.swing.JLabel
import javax.swing.JPanel
import javax.swing.JTable

class LayerMainColumnPresentationBuilder {
  private val myLogger = Logger.getInstance(LayerMainColumnPresentationBuilder::class.java)
  fun Build(value: Layer,
                    textComponent: Component,
                    iconHost: IconHost,
                    isSelected: Boolean,
                    table: JTable,
                    row: Int): Component {
    val panel = JPanel()
    panel.layout = BorderLayout()
    // move text component
    val fictionActivePosXShift = 20
    // Unlocked layers get a left inset of 20 pixels and locked layers get 0. For example, isLocked
    // = false gives an empty border of (0, 20, 0, 0).
    panel.border = IdeBorderFactory.createEmptyBorder(0, if(value.isLocked) 0 else fictionActivePosXShift, 0, 0)
    panel.background = UIUtil.getTableBackground(isSelected)
    // icon
    val iconContainer = value.icon.value

    if (iconContainer != null) {
      var image: javax.swing.Icon? = null
      try {
        // If the icon conversion throws, image stays null, so the label is still added but shows
        // nothing.
        image = iconHost.toIdeaIcon(iconContainer)
      }
      catch (exc: Exception) {
        // The failure is logged at info level and does not stop the row from rendering.
        myLogger.info(exc)
      }

      val label = JLabel()
      label.icon = image
      panel.add(label, BorderLayout.BEFORE_LINE_BEGINS)
    }

    // Locked layers get no checkbox, so they cannot be toggled from the table.
    if(!value.isLocked) {
      // active checkbox
      val fictionCheckBox = JCheckBox()
      fictionCheckBox.border = IdeBorderFactory.createEmptyBorder(0, 0, 0, 0)
      fictionCheckBox.background = UIUtil.getTableBackground(isSelected)
      fictionCheckBox.foreground = UIUtil.getTableForeground(isSelected)
      // The checkbox starts checked only when isActive holds true.
      val isActiveCurrentValue = value.isActive.hasTrueValue
      fictionCheckBox.isSelected = isActiveCurrentValue
      fictionCheckBox.isEnabled = true
      // The listener writes straight to the layer model. It fires only when the user changes the
      // box, because isSelected was set before the listener was added.
      fictionCheckBox.addItemListener(object : ItemListener {
        override fun itemStateChanged(event: ItemEvent) {
          val selected = event.stateChange == ItemEvent.SELECTED
          value.isActive.set(selected)
          // The selection is cleared and then set to just this row, so the toggled row ends up as
          // the single selected row.
          table.selectionModel.clearSelection()
          table.selectionModel.setSelectionInterval(row, row)
        }
      })
      val leadingPanel = JPanel(BorderLayout())
      leadingPanel.background = UIUtil.getTableBackground(isSelected)
      leadingPanel.add(fictionCheckBox, BorderLayout.BEFORE_LINE_BEGINS)
      (panel.layout as BorderLayout).getLayoutComponent(BorderLayout.BEFORE_LINE_BEGINS)?.let { leadingPanel.add(it, BorderLayout.CENTER) }
      panel.add(leadingPanel, BorderLayout.BEFORE_LINE_BEGINS)
    }
    // With no constraint, the text component goes into the BorderLayout centre and takes the
    // remaining width.
    panel.add(textComponent)
    return panel
  }
}
