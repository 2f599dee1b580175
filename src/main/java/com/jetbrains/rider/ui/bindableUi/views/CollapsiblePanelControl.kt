/*
 * Puts a BeCollapsiblePanel's contents, built through the project's ViewRegistry, under a header
 * that can collapse and expand. The header's title and expanded state follow the model while the
 * lifetime lasts.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.intellij.ui.HideableDecorator
import com.intellij.util.ui.components.BorderLayoutPanel
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.uiautomation.BeCollapsiblePanel
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

class CollapsiblePanelControl(val project: Project) : ViewBinder<BeCollapsiblePanel> {
    override fun bind(viewModel: BeCollapsiblePanel, lifetime: Lifetime): JComponent {
        val registry = ViewRegistry.getInstance(project)

        val panel = BorderLayoutPanel()
        // A missing header text gives an empty title at first. Later changes come through the
        // advise calls below.
        val header = HideableDecorator(panel, viewModel.headerText.valueOrNull ?: "", false)
        // The contents must be a ProtoViewModel, or the cast throws. The child view uses the same
        // lifetime as this panel.
        header.setContentComponent(registry.getView(viewModel.contents as ProtoViewModel, lifetime))

        viewModel.headerText.change.advise(lifetime) { header.setTitle(it) }
        viewModel.isExpanded.advise(lifetime) { header.setOn(it) }

        return panel
    }
}
