/*
 * Starts an add-web-reference session for the project that owns the selected node by placing a new
 * session in the project's task map under a fresh key. Handlers are attached to the session first.
 * Once its content becomes non-null, they show it as a dialog, and the session lifetime ends when
 * that dialog reports a result.
 */
package com.jetbrains.rider.projectView.actions.webReferences

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdAddWebReferenceSession
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isWebReferenceFolder
import com.jetbrains.rider.ui.bindableUi.views.showDialog
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseNotNull
import java.awt.Dimension

class AddWebReferenceAction
    : ProjectViewActionBase("Add Web Reference...", "Add Web Reference") {
    // Per-instance counter that gives each session its own key in the map; the first session goes
    // in at 0 and the next at 1.
    private var nextId = 0;

    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? {
        // The action is enabled only for web reference folders and project nodes; any other node
        // yields null.
        return if (item.isWebReferenceFolder() || item.isProject()) item else null
    }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        // If the node has no containing project, the action does nothing.
        item.containingProject()?.let { containingProject ->
            val addWebReferenceSessions = getProjectModelTasks(project).addWebReferenceSessions
            val session = RdAddWebReferenceSession(containingProject.id)
            // This lifetime is a child of Eternal, so only the terminate() call below ends it and
            // the subscriptions it holds.
            val definition = Lifetime.create(Lifetime.Eternal)
            val lifetime = definition.lifetime
            // Show the dialog once the backend provides it; the session lifetime ends with the dialog
            session.content.adviseNotNull(lifetime) {
                it.showDialog(project, lifetime, Dimension(600, 400))
                it.dialogResult.adviseNotNull(lifetime) {
                    // Any non-null dialog result ends the lifetime, which closes both
                    // subscriptions.
                    definition.terminate()
                }
            }
            // Handlers are attached before the session is put in the map.
            addWebReferenceSessions[nextId++] = session
        }
    }
}
