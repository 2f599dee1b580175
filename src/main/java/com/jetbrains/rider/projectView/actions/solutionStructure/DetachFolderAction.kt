/*
 * Removes one selected folder from the user's explicit content-model includes. update shows the
 * action only when exactly one directory is selected and it is listed in explicitIncludes.
 * actionPerformed removes that folder and calls store.update() to apply the change.
 */
package com.jetbrains.rider.projectView.actions.solutionStructure

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.vfs.VfsUtil
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.nodes.getVirtualProjectModelNodes
import java.io.File

class DetachFolderAction : AnAction("Detach Folder") {
    override fun update(e: AnActionEvent) {
        // The action starts hidden, so every early return, such as a missing project, leaves it
        // unavailable.
        e.presentation.setEnabledAndVisible(false)

        val project = e.project ?: return

        val folder = getIncludedFolder(e.dataContext)
        val store = ContentModelUserStore.getInstance(project)
        if (folder in store.explicitIncludes)
            e.presentation.setEnabledAndVisible(true)
    }

    private fun getIncludedFolder(context: DataContext): File? {
        val node = getVirtualProjectModelNodes(context).singleOrNull() ?: return null
        val folder = VfsUtil.virtualToIoFile(node.virtualFile)
        // File.isDirectory checks the real file system, so a path that does not exist, or a plain
        // file, yields null.
        if (!folder.isDirectory) return null
        return folder
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return

        val folder = getIncludedFolder(e.dataContext)
        val store = ContentModelUserStore.getInstance(project)
        store.explicitIncludes.remove(folder)
        store.update()
    }
}
