/*
 * Builds a panel of radio buttons, one per item in a radio-group model, all held in one
 * ButtonGroup. The panel gets a titled border only when the group has description text. Each
 * button mirrors its item's boolean property in both directions. After the loop one default button
 * is selected: the last item whose property is true, or else the first enabled item. For example,
 * for items A (enabled, false) and B (true), the default is B.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.ui.IdeBorderFactory
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.model.uiautomation.BeRadioGroup
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.ButtonGroup
import javax.swing.JPanel
import javax.swing.JRadioButton
import net.miginfocom.swing.MigLayout

class RadioGroupControl(items: BeRadioGroup, iconHost: IconHost, lifetime: Lifetime): JPanel(MigLayout("wrap, insets 0")) {
  init { 
    items.description?.text?.valueOrNull?.let {
      border = IdeBorderFactory.createTitledBorder(it)
    }
    
    val group = ButtonGroup()
    var defaultButton: JRadioButton? = null
    items.values.valueOrNull?.forEach { item ->
      val title = (item.description as? BeLabel)
      val radioButton = JRadioButton().apply {
        text = title?.text?.valueOrNull ?: ""
        isEnabled = item.enabled.valueOrNull ?: true
        // Each item's property must be set, because the !! throws when it is null.
        if (item.property.value!!) 
          defaultButton = this 
      }
      radioButton.apply { 
        title?.shortcut?.valueOrNull?.let {
          setMnemonic(it)
        }
        if (isEnabled && defaultButton == null)
          defaultButton = this
      }
      
      // from radio button
      var localCookie = false
      // This writes only true, and only on the selected button. Without the flag, writing true
      // would trigger the model callback, which would set the selection again.
      radioButton.addItemListener { event ->
        if (localCookie) return@addItemListener
        localCookie = true
        if (radioButton.isSelected)
          item.property.value = true
        localCookie = false
      }
      // from VM
      item.property.advise(lifetime) { newValue -> 
        if (localCookie) return@advise
        localCookie = true
        // A null value from the model throws here.
        radioButton.isSelected = newValue!!
        localCookie = false
      }
      
      group.add(radioButton)
      add(radioButton)
    }
    // Selecting the default fires its item listener, so that item's property becomes true.
    defaultButton?.let {
      it.isSelected = true
    }
  }
}
