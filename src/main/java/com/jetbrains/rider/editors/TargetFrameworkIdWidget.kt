/*
 * Shows the target framework of the project that owns the current editor's file in the status bar,
 * and offers one action per framework to switch it. The `properties` getter resolves editor,
 * project model item, containing project and then the solution's target framework map, and
 * `isEnabled`, `getFacadeText`, `getActions` and `update` all read it, so they must run on the
 * dispatch thread. `updateSelf` finds the widget registered under `ID` on a project's status bar
 * and refreshes it.
 */
package com.jetbrains.rider.editors

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.wm.StatusBarWidget
import com.intellij.openapi.wm.WindowManager
import com.jetbrains.rider.model.RdProjectTargetFramework
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.getSolution
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.reactive.valueOrThrow

class TargetFrameworkIdWidget(project: Project, fileIndex: FilePathIndex, projectModelViewHost: ProjectModelViewHost) : EditorContextWidget(project, fileIndex, projectModelViewHost) {
    companion object {
        val ID: String = "TargetFrameworkId"

        /**
         * Does nothing when the project has no status bar or no widget of this type under `ID`.
         */
        fun updateSelf(project: Project) {
            val statusBar = WindowManager.getInstance().getStatusBar(project)
            val targetFrameworkIdWidget = statusBar?.getWidget(ID) as? TargetFrameworkIdWidget
            targetFrameworkIdWidget?.update()
        }
    }

    override val toolTipHeader: String
        get() = "Target framework: %s"

    override fun ID() = ID

    override fun getActionGroupName(): String {
        return "ChangeTargetFramework"
    }

    override fun copy(): StatusBarWidget = TargetFrameworkIdWidget(project!!, fileIndex, projectModelViewHost)

    override val isEnabled: Boolean
        get() {
            val tf = properties
            // Enabled only when there is a choice: a project with one framework id gives size 1,
            // so false, and `update` hides the widget.
            return tf != null && tf.targetFrameworkIds.valueOrThrow.size > 1
        }


    override fun getFacadeText(): String {
        return properties!!.currentTargetFrameworkId.valueOrThrow
    }

    override fun getActions(selectedFileLocal: VirtualFile): ArrayList<EditorContextWidgetAction> {
        val actions = ArrayList<EditorContextWidgetAction>()
        // Requires an editor whose project model id resolves to a node, and that node to have a
        // containing project.
        val item = projectModelViewHost.getItemById(editor!!.getProjectModelId())!! as IProjectModelNode

        val project = item.containingProject()!!
        val tf = properties
        if (tf != null) {
            val currentTf = tf.currentTargetFrameworkId.valueOrThrow
            for (targetFrameworkId in tf.targetFrameworkIds.valueOrThrow) {
                // One action per framework id, each also given the current id and the project id.
                actions.add(ChangeToSpecificTargetFrameworkAction(targetFrameworkId, project.id, this, currentTf))
            }
        } else {
            // Without target framework data the popup gets no actions.
            return ArrayList()
        }
        return actions
    }

    override fun getPopupTitle(): String {
        return "Target framework"
    }

    // The icon must be update only from the EDT thread
    override fun update() {
        // A hidden widget skips the base refresh entirely.
        if(!isEnabled) {
            myComponent.isVisible = false
            return
        }
        myComponent.isVisible = true
        super.update()
    }

    val properties: RdProjectTargetFramework?
        get() {
            getApplication().assertIsDispatchThread()
            val editorLocal = editor ?: return null
            val projectLocal = project ?: return null
            val projectModelItem = projectModelViewHost.getItemById(editorLocal.getProjectModelId())
                    ?: return null
            val project = (projectModelItem as IProjectModelNode).containingProject() ?: return null
            val solution = projectLocal.getSolution()
            // Null when the solution holds no entry for this project's id.
            return solution.getProjectModelTasks().targetFrameworks[project.id]
        }

}
