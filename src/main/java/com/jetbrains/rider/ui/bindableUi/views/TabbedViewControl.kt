/*
 * Shows a tabbed model as a tab pane. It adds a registry-built view for each existing tab, then
 * follows later adds and removes in the tab list. Tab selection is pushed back into the model's
 * selected index, and the result is wrapped in a panel with a minimum size.
 */
package com.jetbrains.rider.ui.bindableUi.views

import com.intellij.openapi.Disposable
import com.intellij.openapi.project.Project
import com.intellij.ui.TabbedPaneWrapper
import com.intellij.util.ui.JBUI
import com.jetbrains.rider.model.popups.ProtoViewModel
import com.jetbrains.rider.model.uiautomation.BeTabbedControl
import com.jetbrains.rider.ui.bindableUi.ViewBinder
import com.jetbrains.rider.ui.bindableUi.ViewRegistry
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.AddRemove
import java.awt.Dimension
import javax.swing.JComponent
import javax.swing.event.ChangeListener

class TabbedViewControl(private val project: Project) : ViewBinder<BeTabbedControl> {

    override fun bind(viewModel: BeTabbedControl, lifetime: Lifetime): JComponent {
        // The pane gets an empty Disposable, so disposing it releases nothing, and cleanup depends
        // on the lifetime.
        val tabbedControl = TabbedPaneWrapper(Disposable {})

        for (tab in viewModel.tabs) {
            tabbedControl.addTab(
                tab.name,
                ViewRegistry.getInstance(project).getView(tab.content as ProtoViewModel, lifetime)
            )
        }

        // A removal drops the tab at the reported index i. An addition inserts the new tab at the
        // reported index i.
        viewModel.tabs.adviseAddRemove(lifetime) { addRemove, i, newTab ->
            if (addRemove == AddRemove.Remove) {
                tabbedControl.removeTabAt(i)
            } else {
                // The title is read once from the tab's text property, so later text changes do
                // not rename the tab.
                tabbedControl.insertTab(
                    newTab.tabName.text.valueOrNull,
                    null,
                    ViewRegistry.getInstance(project).getView(newTab.content as ProtoViewModel, lifetime),
                    null,
                    i
                )
            }
        }

        // Selection flows only from the pane to the model. Nothing here moves the pane when
        // selectedIndex changes.
        tabbedControl.addChangeListener(ChangeListener {
            viewModel.selectedIndex.set(tabbedControl.selectedIndex)
        })

        return JBUI.Panels.simplePanel(tabbedControl.component).apply {
            minimumSize = Dimension(300, 60)
        }
    }
}
