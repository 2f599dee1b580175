/*
 * Binds a single radio button to a boolean property in both directions. The initial value and
 * later model changes set the selection, and every item event writes the button's current state
 * back.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.ui.components.JBRadioButton
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeRadioButton
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.util.lifetime.Lifetime
import java.awt.event.ItemEvent
import java.awt.event.ItemListener
import javax.swing.JComponent

class RadioButtonViewControl : ViewBinder<BeRadioButton> {
  override fun bind(viewModel: BeRadioButton, lifetime: Lifetime): JComponent {
    val description = viewModel.description as BeLabel
    val radioButton = JBRadioButton(description.text.valueOrNull ?: "")
    radioButton.isRequestFocusEnabled = true
    // An unset property leaves the button unselected.
    viewModel.property.valueOrNull?.let {
      radioButton.isSelected = it
    }
    viewModel.property.advise(lifetime) {
      radioButton.isSelected = it
      radioButton.repaint()
    }

    radioButton.addItemListener(object : ItemListener {
      override fun itemStateChanged(event: ItemEvent) {
        // This runs on both select and deselect events, so the property follows the button either
        // way.
        viewModel.property.set(radioButton.isSelected)
      }
    })

    return radioButton
  }
}
