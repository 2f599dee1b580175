/*
 * Renders a BeLabel as a JBLabel taken from the MultiRenderer base. It copies the model's text,
 * icon and enabled state, then paints either the table's selection colors or its plain colors,
 * depending on whether the cell is highlighted.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.intellij.util.ui.UIUtil
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.uiautomation.BeLabel
import javax.swing.JComponent
import javax.swing.JLabel

class RdLabelRenderer(var iconHost: IconHost) : MultiRenderer<JBLabel, BeLabel>() {

  override fun getNewInstance(isEditor: Boolean): JBLabel {
    val label = JBLabel("", JLabel.LEFT)
    label.border = JBUI.Borders.empty(0, 0, 0, 0)
    return label
  }

  override fun reset(
    model: BeLabel,
    enabled: Boolean,
    isHighlighted: Boolean,
    tooltip: String?,
    isEditor: Boolean,
    table: JComponent?
  ): JBLabel {
    val label = getElement(isEditor)
    label.isEnabled = enabled
    // A missing text value becomes an empty string; a missing icon value clears the icon.
    label.text = model.text.valueOrNull ?: ""
    label.icon = model.icon.value?.toIdeaIcon(iconHost)
    label.verticalAlignment = JLabel.CENTER

    // Opaque is needed so the background colors set below are actually painted instead of showing
    // the table through the label.
    label.isOpaque = true
    if (isHighlighted) {
      label.foreground = UIUtil.getTableSelectionForeground()
      label.background = UIUtil.getTableSelectionBackground()
    } else {
      label.background = UIUtil.getTableBackground()
      label.foreground = UIUtil.getTableForeground()
    }
    label.toolTipText = tooltip
    return label
  }
}
