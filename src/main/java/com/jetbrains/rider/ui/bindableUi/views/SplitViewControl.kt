/*
 * Builds a JBSplitter with the orientation set by the model's vertical flag. Each pane is filled
 * by asking the project's view registry for the view of that panel's model.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.project.Project
import com.intellij.ui.JBSplitter
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.uiautomation.BeSplitControl
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import javax.swing.JComponent

class SplitViewControl(private val project: Project) : ViewBinder<BeSplitControl> {

    override fun bind(viewModel: BeSplitControl, lifetime: Lifetime): JComponent {
        val splitter = JBSplitter(viewModel.isVertical)

        // The cast throws unless the panel is a ProtoViewModel. Both panes are bound to the
        // splitter's own lifetime.
        splitter.firstComponent = ViewRegistry.getInstance(project)
            .getView(viewModel.firstPanel as ProtoViewModel, lifetime)

        splitter.secondComponent = ViewRegistry.getInstance(project)
            .getView(viewModel.secondPanel as ProtoViewModel, lifetime)

        return splitter
    }
}
