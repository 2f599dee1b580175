/*
 * Builds a non-opaque SimpleColoredComponent that shows the view model's title and, when there is
 * one, its icon converted through the IconHost. The lifetime is unused, so later changes to the
 * model do not reach the component.
 */
package com.jetbrains.rider.ui.bindableUi.protocolViews

import com.intellij.ui.SimpleColoredComponent
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.popups.RdPresentableItemViewModel
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.util.idea.ui.append
import com.jetbrains.rider.util.lifetime.Lifetime

import javax.swing.JComponent

class PresentableItemView(private val iconHost: IconHost) : ViewBinder<RdPresentableItemViewModel> {
    override fun bind(viewModel: RdPresentableItemViewModel, lifetime: Lifetime): JComponent {
        val simpleColoredComponent = SimpleColoredComponent()

        simpleColoredComponent.append(viewModel.title, null)
        // A null icon leaves the component without one.
        simpleColoredComponent.icon = viewModel.icon?.let { iconHost.toIdeaIcon(it) }
        simpleColoredComponent.isOpaque = false
        return simpleColoredComponent
    }
}
