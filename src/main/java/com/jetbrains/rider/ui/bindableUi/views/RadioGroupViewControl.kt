/*
 * Binds a radio-group model by building a RadioGroupControl, whose buttons stay subscribed to the
 * model for the given lifetime. The icon host is passed through unchanged.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeRadioGroup
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

class RadioGroupViewControl(private val iconHost: IconHost) : ViewBinder<BeRadioGroup> {
  override fun bind(viewModel: BeRadioGroup, lifetime: Lifetime): JComponent {
    return RadioGroupControl(viewModel, iconHost, lifetime)
  }
}
