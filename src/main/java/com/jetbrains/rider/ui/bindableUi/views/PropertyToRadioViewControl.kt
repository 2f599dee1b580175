/*
 * Shows a boolean view-model property as a pair of mutually exclusive radio buttons under a
 * description view. Selecting a button writes true or false into the property. A change coming
 * from the model selects the matching button, and the ButtonGroup then clears the other.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BePropertyToRadio
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.ButtonGroup
import javax.swing.JComponent
import javax.swing.JPanel
import javax.swing.JRadioButton
import net.miginfocom.swing.MigLayout

class PropertyToRadioViewControl(private val project: Project) : ViewBinder<BePropertyToRadio> {
  override fun bind(viewModel: BePropertyToRadio, lifetime: Lifetime): JComponent {

    val panel = JPanel(MigLayout("wrap, insets 0 0 0 0, gap 0"))
    val group = ButtonGroup()

    // Null means the model did not state the flag, and the true button then stays enabled by
    // default.
    val propertyEnabled: Boolean? = viewModel.enabled.valueOrNull
    val trueDescription = viewModel.propertySelectedText as BeLabel
    val trueButton = JRadioButton().apply {
      text = trueDescription.text.valueOrNull ?: ""
      isEnabled = propertyEnabled ?: true
      // The property must already hold a value, because the !! throws when it is unset. Exactly
      // one of the two initial branches selects a button: for true only trueButton, for false only
      // falseButton.
      if (viewModel.property.valueOrNull!!)
        isSelected = true      
    }
    
    val falseDescription = viewModel.propertyNotSelectedText as BeLabel
    val falseButton = JRadioButton().apply {
      text = falseDescription.text.valueOrNull ?: ""
      // only touched when the view model states the enabled flag explicitly
      if (propertyEnabled != null)
        isEnabled = viewModel.enabled.valueOrNull ?: true
      if (!viewModel.property.valueOrNull!!)
        isSelected = true      
    }
    
    // Change listeners also fire on rollover and press, so each one writes only while its button
    // is selected.
    trueButton.addChangeListener { event ->
      if (trueButton.isSelected) {
        viewModel.property.set(true)
      }
    }
    falseButton.addChangeListener { event ->
      if (falseButton.isSelected) {
        viewModel.property.set(false)
      }
    }
    trueButton.addChangeListener { event ->
      if (trueButton.isSelected) {
        viewModel.property.set(true)
      }
    }
    falseButton.addChangeListener { event ->
      if (falseButton.isSelected) {
        viewModel.property.set(false)
      }
    }
    
    // from VM
    var localCookie = false
    viewModel.property.change.advise(lifetime) { value -> 
      if (localCookie) return@advise
      // Selecting a button makes its change listener set the property again, which calls this
      // callback again. The flag makes that nested call return at once.
      localCookie = true
      if (value) 
        trueButton.isSelected = true 
      else  
        falseButton.isSelected = true
      localCookie = false
    }
    
    // Only one of the two can stay selected, so at most one listener writes per click.
    group.add(trueButton) 
    group.add(falseButton)

    // The "wrap" layout puts each component on its own row: the description first, then each
    // button indented by 5.
    panel.add(ViewRegistry.getInstance(project).getView(viewModel.description, lifetime))
    panel.add(trueButton, "gapleft 5")
    panel.add(falseButton, "gapleft 5")

    
    return panel
  }
}
