/*
 * Binds a BeLabel to a JLabel on the west edge of a panel. The label's text follows the model, and
 * when a target is set, its enabled state follows that control.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.util.ui.JBUI
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdLabelRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.BorderLayout
import javax.swing.JComponent
import javax.swing.JLabel

class LabelViewControl(private val iconHost: IconHost) : ViewBinder<BeLabel>, IRendererOwner<BeLabel> {
  override fun getRenderer(lifetime: Lifetime, viewModel: BeLabel): ITreeGridRenderer<BeLabel> {
    return RdLabelRenderer(iconHost)
  }

  override fun bind(viewModel: BeLabel, lifetime: Lifetime): JComponent {
    val panel = JBUI.Panels.simplePanel()
    // Starts with the current text, or an empty string when unset; advise then updates it for the
    // binding's lifetime.
    val label = JLabel((viewModel.text.valueOrNull ?: ""))
    viewModel.text.advise(lifetime) {
      label.text = it
    }
    val path = viewModel.target.value
    if (path != null) {
      // When findCurrentControl finds nothing for the path, the label's enabled state is left
      // unchanged.
      val target = findCurrentControl(viewModel, path)

      target?.enabled?.advise(lifetime) {
        label.isEnabled = it
      }
    }

    panel.add(label, BorderLayout.WEST);

    return panel
  }
}
