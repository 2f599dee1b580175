/*
 * Lets the user add existing project files to a solution or solution folder.
 * actionPerformedInternal opens a file chooser limited to project files, starting at the node's
 * location for items. It passes each chosen file to execute, which sends an AddProjectCommand for
 * the node's id and waits for the backend. It then turns the task result into the created node's
 * key.
 */
package com.jetbrains.rider.projectView.actions.addExisting

import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserFactory
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.model.AddProjectCommand
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.actions.getCreatedItemNodeKey
import com.jetbrains.rider.projectView.actions.getLocationForItems
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isSolutionFolder
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.syncFromBackend

/** Adds existing project files that the user picks to the selected solution or solution folder. */
class AddExistingProjectAction : ProjectViewActionBase("Add Existing Project...", "Add existing project to the solution") {
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? = item.takeIf { it.isSolution || it.isSolutionFolder }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        // The arguments allow files but not folders, plus multiple selection. The filter keeps
        // non-folders whose extension ends in "proj" in any case, e.g. csproj, fsproj or VBPROJ.
        val descriptor = FileChooserDescriptor(true, false, false, false, false, true)
            .withTitle("Add existing project to '${item.name}'")
            .withFileFilter { it != null && !it.isDirectory && it.extension.orEmpty().endsWith("proj", true) }
        val files = FileChooserFactory.getInstance().createFileChooser(descriptor, project, null)
            .choose(project, item.getLocationForItems())
        // Each file gets its own command and backend round trip, and the returned keys are not
        // used here. An empty choice adds nothing.
        files.forEach { execute(item, it) }
    }

    companion object {
        /** Sends one AddProjectCommand for [location] under [parent]; returns the created node's key. */
        fun execute(parent: ProjectModelNode, location: VirtualFile): ProjectModelNodeKey? {
            // The list holds just the one path, and the other arguments are the same for every
            // call.
            val command = AddProjectCommand(parent.id, listOf(location.path), emptyList(), true, false)
            val result = parent.project.solution.projectModelTasks.addProject.syncFromBackend(command, parent.project).processTaskResult()
            return result.getCreatedItemNodeKey()
        }
    }
}
