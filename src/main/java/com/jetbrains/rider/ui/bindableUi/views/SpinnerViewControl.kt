/*
 * Turns an integer spinner model into a JBIntSpinner bounded by the model's min and max. The model
 * value and the spinner stay in sync both ways. Tree-grid cells get their own spinner renderer
 * instead.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.ui.JBIntSpinner
import com.jetbrains.rider.model.uiautomation.BeSpinner
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.listControl.renderers.RdSpinnerRenderer
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent
import javax.swing.JLabel

class SpinnerViewControl : ViewBinder<BeSpinner>, IRendererOwner<BeSpinner> {

    override fun getRenderer(lifetime: Lifetime, viewModel: BeSpinner): ITreeGridRenderer<BeSpinner> {
        return RdSpinnerRenderer()
    }

    override fun bind(viewModel: BeSpinner, lifetime: Lifetime): JComponent {
        // If the model value is null, a plain "Invalid view" label is returned and no listeners
        // are attached.
        return viewModel.value.valueOrNull?.let {
            val spinner = JBIntSpinner(it, viewModel.minValue, viewModel.maxValue)
            // Model changes reach the spinner only while the lifetime lives, but the change
            // listener below has no lifetime, so it stays attached to the spinner.
            viewModel.value.advise(lifetime) { value -> spinner.value = value }
            spinner.addChangeListener {
                viewModel.value.set(spinner.number)
            }
            spinner
        } ?: JLabel("Invalid view")
    }
}
