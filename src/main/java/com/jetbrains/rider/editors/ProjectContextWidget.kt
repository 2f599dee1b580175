/*
 * Project-context status-bar widget for files indexed under several project model ids. It shows
 * the current project and offers one switch action per containing project. updateSelf lets other
 * code refresh the instance installed on a project's status bar.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.WindowManager
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.nodes.isFromSharedProject

open class ProjectContextWidget(
        project: Project,
        fileIndex: FilePathIndex,
        projectModelViewHost: ProjectModelViewHost
) : EditorContextWidget(project, fileIndex, projectModelViewHost) {
    companion object {
        val ID = "ProjectContext"

        fun updateSelf(project: Project) {
            val instance = WindowManager.getInstance()
            val statusBar = instance.getStatusBar(project)
            if (statusBar != null) {
                // Does nothing if there is no status bar or if its widget under this ID is not a
                // ProjectContextWidget.
                val widget = statusBar.getWidget(ID) as? ProjectContextWidget
                widget?.update()
            }
        }
    }

    override val isEnabled: Boolean
        get() {
            val file = selectedFile ?: return false

            val entry = fileIndex[file]
            // Switching is enabled only when the file's index entry lists more than one project
            // model id.
            return entry != null && entry.projectModelIds.size > 1
        }

    override val toolTipHeader: String
        get() {
            return "Project Context: %s"
        }

    override fun copy(): StatusBarWidget {
        return ProjectContextWidget(project!!, fileIndex, projectModelViewHost)
    }

    override fun ID(): String {
        return ProjectContextWidget.ID
    }

    override fun getFacadeText(): String {
        // update calls this only when an editor is present, so the non-null assertion holds there.
        return getProjectName(editor!!, projectModelViewHost)
    }

    override fun getPopupTitle(): String {
        return "Project context"
    }

    override fun getActionGroupName(): String {
        return "ChangeProjectContext"
    }

    override fun getActions(selectedFileLocal: VirtualFile): ArrayList<EditorContextWidgetAction> {
        val actions = ArrayList<EditorContextWidgetAction>()

        val file = selectedFileLocal

        val entry = fileIndex[file] ?: return actions
        for (pmId in entry.projectModelIds) {
            // An id that cannot be resolved to an item or to its containing project discards all
            // actions. The empty list then makes handleClick do nothing.
            val itemById = projectModelViewHost.getItemById(pmId) ?: return ArrayList()
            val project = containingProject(itemById) ?: return ArrayList()

            // for shared projects show "shared" context only if it is the only context
            if (isFromSharedProject(projectModelViewHost, pmId) && entry.projectModelIds.size > 1)
                // Example: ids [A, S], with S from a shared project, yield only A, while ids [S]
                // alone keep S.
                continue

            val name = project.name
            actions.add(ChangeToSpecificProjectContextAction(name, pmId, this, getProjectModelId(editor!!)))
        }

        return actions
    }
}
