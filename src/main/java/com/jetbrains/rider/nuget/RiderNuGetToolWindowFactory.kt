/*
 * Fills the NuGet tool window with its packages, sources, caches and log panels, and selects the
 * panel the facade asks for. showToolWindow opens the window (registering it first when the host
 * has not yet) and runs the given action once it is shown.
 */
package com.jetbrains.rider.nuget

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.rider.nuget.helpers.RiderNuGetIcons
import com.jetbrains.rider.nuget.panels.RiderNuGetCachesPanel
import com.jetbrains.rider.nuget.panels.RiderNuGetLogPanel
import com.jetbrains.rider.nuget.panels.RiderNuGetPackagesPanel
import com.jetbrains.rider.nuget.panels.RiderNuGetPanelBase
import com.jetbrains.rider.nuget.panels.RiderNuGetSourcesPanel
import java.awt.BorderLayout
import javax.swing.JPanel

/**
 * Builds the tabs of the NuGet window. It is also instantiated directly by showToolWindow when the
 * window is not yet registered. DumbAware lets the window be used while indexing runs.
 */
class RiderNuGetToolWindowFactory : ToolWindowFactory, DumbAware {
    companion object {
        const val toolWindowId = "NuGet"

        /**
         * Reuses the window if it is already registered. Otherwise it registers the window at the
         * bottom anchor, sets its icon and fills its content directly with a new factory instance.
         * The action runs as the callback of activate, once the window has been activated.
         */
        fun showToolWindow(project: Project, action: () -> Unit) {
            val manager = ToolWindowManager.getInstance(project)
            val window = manager.getToolWindow(toolWindowId)
                ?: manager.registerToolWindow(toolWindowId, false, ToolWindowAnchor.BOTTOM).also {
                    it.icon = RiderNuGetIcons.Main
                    RiderNuGetToolWindowFactory().createToolWindowContent(project, it)
                }
            window.activate(Runnable(action))
        }
    }

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val facade = RiderNuGetHost.getInstance(project).facade
        // The order of this list fixes the tab indices: packages 0, sources 1, caches 2 and log 3.
        // The indices sent by selectPanel refer to these positions.
        val panels: List<RiderNuGetPanelBase> = listOf(RiderNuGetPackagesPanel(facade), RiderNuGetSourcesPanel(facade),
            RiderNuGetCachesPanel(facade), RiderNuGetLogPanel(facade))
        val contentManager = toolWindow.contentManager
        for (panel in panels) {
            val component = JPanel(BorderLayout())
            // A panel without a toolbar gets only its content, placed in the center.
            panel.toolbar?.let { component.add(it, BorderLayout.WEST) }
            component.add(panel.content, BorderLayout.CENTER)
            contentManager.addContent(ContentFactory.SERVICE.getInstance().createContent(component, panel.title, false))
        }
        // The selected tab follows the facade's selectPanel signal for as long as the facade's
        // lifetime lasts. An index with no tab makes getContent return null, and that index is
        // then ignored.
        facade.selectPanel.advise(facade.lifetime) { index ->
            contentManager.getContent(index)?.let { contentManager.setSelectedContent(it) }
        }
    }
}
