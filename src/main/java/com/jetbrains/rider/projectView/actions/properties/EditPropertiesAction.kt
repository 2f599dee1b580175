/*
 * Offers a Properties action for solution, project, file, folder and reference nodes and opens a
 * properties dialog for them. Each dialog gets a session stored in the solution's
 * editPropertiesSessions map under a new integer id. The session is removed from that map when the
 * lifetime passed to createSession terminates. That lifetime is nested in the project's lifetime,
 * so closing the project also removes the session.
 */
package com.jetbrains.rider.projectView.actions.properties

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RdEditPropertiesSession
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isDependencyReference
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isProjectFile
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isReference
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.Lifetime

class EditPropertiesAction : ProjectViewActionBase("Properties...", "Edit properties") {

    companion object {
        private var nextId: Int = 0

        fun createSession(node: ProjectModelNode, lifetime: Lifetime): RdEditPropertiesSession {
            val projectModelTasks = node.project.solution.projectModelTasks
            // Ids count up 0, 1, 2 and so on and are never reused, so each open session keeps its
            // own key.
            val id = nextId++
            lifetime.add { projectModelTasks.editPropertiesSessions.remove(id) }
            val session = RdEditPropertiesSession(node.id)
            projectModelTasks.editPropertiesSessions[id] = session
            return session
        }

        fun showDialog(node: ProjectModelNode) {
            val project = node.project
            var lifetime = project.createLifetime().createNestedDef()
            val session = createSession(node, lifetime.lifetime)
            val dialog = EditPropertiesDialog(lifetime, project, node, session)
            // Non-modal, so show returns at once and the IDE stays usable while the dialog is
            // open.
            dialog.isModal = false
            dialog.show()
        }
    }

    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? {
        if (item.isSolution() ||
            item.isProject() ||
            item.isProjectFile() ||
            item.isProjectFolder() ||
            item.isReference() ||
            item.isDependencyReference())
            return item
        return null
    }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        showDialog(item)
    }
}
