/*
 * Turns a themed icon view model into a JBLabel holding the icon converted by the IconHost, padded
 * by a one-pixel empty border on every side. The label is static and the lifetime is unused.
 */
package com.jetbrains.rider.ui.bindableUi.protocolViews

import com.intellij.ui.IdeBorderFactory
import com.intellij.ui.components.JBLabel
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.popups.RdThemedIconViewModel
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.util.lifetime.Lifetime

import javax.swing.JComponent

class ThemedIconView(private val iconHost: IconHost) : ViewBinder<RdThemedIconViewModel> {
    override fun bind(viewModel: RdThemedIconViewModel, lifetime: Lifetime): JComponent {
        val icon = iconHost.toIdeaIcon(viewModel.icon)
        return JBLabel(icon).apply {
            border = IdeBorderFactory.createEmptyBorder(1, 1, 1, 1)
        }
    }
}
