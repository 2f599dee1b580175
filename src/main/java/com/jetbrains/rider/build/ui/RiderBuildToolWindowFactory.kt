/*
 * The Build tool window: the results tree of the solution's builds. Each new build session clears
 * the tree, which then takes the errors and warnings the session reports.
 */
package com.jetbrains.rider.build.ui

import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.wm.ToolWindow
import com.intellij.openapi.wm.ToolWindowFactory
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.util.idea.getLifetime
import com.jetbrains.rider.util.reactive.viewNotNull

class RiderBuildToolWindowFactory : ToolWindowFactory, DumbAware {
    companion object {
        const val toolWindowId = "Build"
    }

    override fun createToolWindowContent(project: Project, toolWindow: ToolWindow) {
        val model = RiderBuildResultTreeModel(project, ProjectModelViewHost.getInstance(project))
        val contentManager = toolWindow.contentManager
        contentManager.addContent(contentManager.factory.createContent(model.treeScrollPane, "", false))
        val buildHost = project.getComponent(BuildHost::class.java)
            ?: throw IllegalStateException("Component ${BuildHost::class.java} not found in container $project")
        buildHost.buildSession.viewNotNull(project.getLifetime()) { lt, session ->
            model.clearTree()
            session.buildEvents.advise(lt) { events -> events.forEach { model.addBuildEvent(it) } }
        }
    }
}
