/*
 * Base for actions that change whether selected folders are part of the solution's content model.
 * update runs the shared applicability check. actionPerformed turns the selected folders into
 * java.io.File objects and passes them, with the user content-model store, to the subclass's
 * execute. Through isEnabled, each subclass decides which inclusion state a folder must be in.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.vfs.VfsUtil
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelExistence
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.indexing.contentModel.isInContentModel
import com.jetbrains.rider.projectView.nodes.getVirtualProjectModelNodes
import java.io.File

abstract class ChangeSolutionStructureActionBase(name: String) : AnAction(name), DumbAware {
    override fun update(e: AnActionEvent) {
        e.presentation.setEnabledAndVisible(isApplicable(e))
    }

    private fun isApplicable(event: AnActionEvent): Boolean {
        val project = event.project ?: return false

        val nodes = getVirtualProjectModelNodes(event.dataContext)
        if (nodes.isEmpty()) return false
        // A single non-directory in the selection hides the action, so only selections made up
        // entirely of folders qualify.
        if (nodes.any { !it.virtualFile.isDirectory }) return false
        val filePathIndex = FilePathIndex.getInstance(project)
        // Each folder's state is reduced to a boolean (Include or not) and passed to isEnabled.
        // One rejected folder hides the action for the whole selection.
        if (nodes.any { !isEnabled(filePathIndex.isInContentModel(it.virtualFile) == ContentModelExistence.Include) }) return false

        return true
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return

        val nodes = getVirtualProjectModelNodes(e.dataContext)
        if(nodes.isEmpty()) return

        val store = ContentModelUserStore.getInstance(project)
        val folders = nodes.map { VfsUtil.virtualToIoFile(it.virtualFile) }.toTypedArray()
        execute(folders, store)
    }

    abstract fun execute(files: Array<File>, store: ContentModelUserStore)
    abstract fun isEnabled(isInContentModel: Boolean): Boolean
}
