/*
 * Lets the platform's Select In action reveal a file in the Solution Explorer pane. selectIn first
 * tries the project-model id of a text editor opened from the context's editor provider and
 * selects the node by that key. Without one it delegates to a project-pane target that reports the
 * Solution Explorer view id. The companion navigate helpers start from either a file or a node key
 * and return at once in headless runs.
 */
package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.ide.FileSelectInContext
import com.intellij.ide.SelectInContext
import com.intellij.ide.SelectInTarget
import com.intellij.ide.impl.ProjectPaneSelectInTarget
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.roots.ProjectRootManager
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.editors.getProjectModelId
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeKey
import com.jetbrains.rider.util.idea.getApplication

class SolutionExplorerSelectInTarget(val project: Project) : SelectInTarget, DumbAware {

    override fun canSelect(context: SelectInContext): Boolean {
        val file = context.virtualFile
        // Offered only for valid files that lie under some content root of the project.
        return file.isValid && ProjectRootManager.getInstance(project).fileIndex.getContentRootForFile(file, false) != null
    }

    override fun selectIn(context: SelectInContext, requestFocus: Boolean) {
        // The chain yields a project-model id despite the variable name, and null when there is no
        // provider, the editor is not a text editor, or there is no id.
        val virtualFile = context.fileEditorProvider
                ?.openFileEditor()
                ?.let { it as? TextEditor }
                ?.editor
                ?.let { getProjectModelId(it) }

        virtualFile?.let {
            val key = ProjectModelKey(it)
            ProjectPaneSelectInTarget.select(project, key, SolutionExplorerViewPane.ID, null, context.virtualFile, requestFocus)
            return
        }

        // The fallback uses the generic project-pane lookup by file but keeps the Solution
        // Explorer as its view.
        FallbackWrapper(project).selectIn(context, requestFocus)
    }

    override fun toString(): String = SolutionExplorerViewPane.title

    override fun getMinorViewId(): String = SolutionExplorerViewPane.ID

    override fun getWeight(): Float = 0.0f

    companion object {
        fun navigate(project: Project, virtualFile: VirtualFile, requestFocus: Boolean) {
            if (getApplication().isHeadlessEnvironment) return
            SolutionExplorerSelectInTarget(project).selectIn(FileSelectInContext(project, virtualFile), requestFocus)
        }

        fun navigate(project: Project, nodeKey : ProjectModelNodeKey, requestFocus: Boolean) {
            if (getApplication().isHeadlessEnvironment) return
            val host = project.getComponent(ProjectModelViewHost::class.java)
                    ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
            // An unknown id, or an item without a virtual file, ends the call silently.
            val item = host.getItemById(nodeKey.id) ?: return
            val virtualFile = item.getVirtualFile() ?: return
            ProjectPaneSelectInTarget.select(project, ProjectModelKey(nodeKey), SolutionExplorerViewPane.ID, null, virtualFile, requestFocus)
        }
    }

    private class FallbackWrapper(project: Project) : ProjectPaneSelectInTarget(project) {
        override fun getMinorViewId(): String = SolutionExplorerViewPane.ID
    }
}
