/*
 * Shows a BeIcon as a JLabel and supplies an icon renderer for tree and grid cells.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.icons.toIdeaIcon
import com.jetbrains.rider.model.uiautomation.BeIcon
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdIconRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JLabel

class IconViewControl
(private val iconHost: IconHost) : ViewBinder<BeIcon>, IRendererOwner<BeIcon> {
  override fun getRenderer(lifetime: Lifetime, viewModel: BeIcon): ITreeGridRenderer<BeIcon> {
    return RdIconRenderer(iconHost)
  }

  override fun bind(viewModel: BeIcon, lifetime: Lifetime): JComponent {
    // The icon is read once, at bind time, and converted through the shared IconHost; a model
    // without an icon yields an empty label.
    val icon = viewModel.icon?.let { toIdeaIcon(it, iconHost)  }

    val label = JLabel()
    label.icon = icon

    return label
  }
}
