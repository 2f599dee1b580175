/*
 * Turns a BeCheckbox view model into a Swing check box, or into a tree-grid renderer for lists.
 * The bound box follows the model's boolean property in both directions while the lifetime lasts.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.ui.components.JBCheckBox
import com.jetbrains.rider.model.uiautomation.BeCheckbox
import com.jetbrains.rider.model.uiautomation.BeLabel
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdCheckBoxRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.bind
import javax.swing.JComponent

class CheckBoxViewControl : ViewBinder<BeCheckbox>, IRendererOwner<BeCheckbox> {

    override fun getRenderer(lifetime: Lifetime, viewModel:BeCheckbox) : ITreeGridRenderer<BeCheckbox> {
        @Suppress("UNCHECKED_CAST")
        return RdCheckBoxRenderer(lifetime)
    }

    override fun bind(viewModel: BeCheckbox, lifetime: Lifetime): JComponent {
        // Only a BeLabel description gives a working box. Any other description type, or null,
        // gives a box titled "Invalid" that is never bound to the model.
        val label = viewModel.description as? BeLabel
        if (label != null) {
            val checkBox = JBCheckBox(label.text.valueOrNull ?: "")
            checkBox.isRequestFocusEnabled = true
            // If the initial value is null, the box keeps Swing's default unselected state until
            // the property changes.
            viewModel.property.value?.let { checkBox.setSelected(it) }
            viewModel.property.bind(lifetime, {
                checkBox.setSelected(it!!)
            }, { change ->
                checkBox.addItemListener {
                    change(checkBox.isSelected)
                }
            })
            return checkBox
        } else return JBCheckBox("Invalid")
    }
}
