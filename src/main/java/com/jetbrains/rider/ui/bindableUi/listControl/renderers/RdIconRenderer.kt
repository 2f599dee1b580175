/*
 * Renders a BeIcon as one JBLabel that is reused for every cell: each reset converts the model's
 * icon through the IconHost and returns that same label.
 */
package com.jetbrains.rider.ui.bindableUi.listControl.renderers

import com.intellij.ui.components.JBLabel
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.uiautomation.BeIcon
import com.jetbrains.rider.ui.bindableUi.views.ITreeGridRenderer
import javax.swing.JComponent

class RdIconRenderer(val iconHost: IconHost) : ITreeGridRenderer<BeIcon> {
  val label: JBLabel = JBLabel()

  init {
    label.border = JBUI.Borders.empty(0, 0, 0, 0)
  }

  override fun reset(
    model: BeIcon,
    enabled: Boolean,
    isHighlighted: Boolean,
    tooltip: String?,
    editor: Boolean,
    table: JComponent?
  ): JComponent? {
    // The model must carry an icon. The tooltip is assigned when one is given, and cleared
    // otherwise.
    label.icon = model.icon!!.toIdeaIcon(iconHost)
    if (tooltip != null) {
      label.toolTipText = tooltip
    } else {
      label.toolTipText = null
    }
    return label
  }
}
