/*
 * Binds the backend's inspections model on the project's protocol and shows each inspection
 * results session the backend opens as a tab of the "Inspection Results" tool window; the tab
 * closes when the session ends or its close button asks the backend to close it.
 */
package com.jetbrains.rider.inspections

import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowAnchor
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.ContentFactory
import com.jetbrains.rider.model.inspections.InspectionResultsModel
import com.jetbrains.rider.model.inspections.InspectionsModel
import com.jetbrains.rider.protocol.protocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderInspectionsHost(project: Project) : LifetimedProjectComponent(project) {
    companion object {
        const val TOOL_WINDOW_ID = "Inspection Results"
    }

    val inspectionsModel: InspectionsModel? = InspectionsModel.create(componentLifetime, project.protocol)

    init {
        inspectionsModel!!.inspectionsResultSessions.view(componentLifetime) { lt, _, session -> showSession(lt, session) }
    }

    private fun showSession(lifetime: Lifetime, session: InspectionResultsModel) {
        val manager = ToolWindowManager.getInstance(project)
        val toolWindow = manager.getToolWindow(TOOL_WINDOW_ID)
            ?: manager.registerToolWindow(TOOL_WINDOW_ID, true, ToolWindowAnchor.BOTTOM)
        val panel = RiderInspectionsResultPanel(lifetime, project, session) { { session.close.fire(Unit) } }
        val content = ContentFactory.getInstance().createContent(panel, session.searchLabel, false)
        toolWindow.contentManager.addContent(content)
        toolWindow.contentManager.setSelectedContent(content)
        toolWindow.show(null)
        lifetime.add {
            toolWindow.contentManager.removeContent(content, true)
            Disposer.dispose(panel)
        }
    }
}
