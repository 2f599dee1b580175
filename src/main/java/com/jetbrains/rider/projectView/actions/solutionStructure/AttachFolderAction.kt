package com.jetbrains.rider.projectView.actions.solutionStructure

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.fileChooser.FileChooser
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.project.DumbAware
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.indexing.contentModel.ContentModelUserStore
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerSelectInTarget

/** Attaches a folder the user picks to the solution's content (it shows in the Solution Explorer). */
class AttachFolderAction : AnAction("Attach Folder..."), DumbAware {
    override fun update(e: AnActionEvent) {
        e.presentation.isEnabled = e.project != null
    }

    override fun actionPerformed(e: AnActionEvent) {
        val project = e.project ?: return
        val descriptor = FileChooserDescriptor(false, true, false, false, false, false).withTitle("Attach Folder")
        FileChooser.chooseFile(descriptor, project, null) { execute(it, project, true) }
    }

    companion object {
        /** Adds [folder] to the user's included folders and, with [select], shows it in the Solution Explorer. */
        fun execute(folder: VirtualFile, project: Project, select: Boolean) {
            val store = ContentModelUserStore.getInstance(project)
            val file = VfsUtil.virtualToIoFile(folder)
            store.explicitExcludes.remove(file)
            store.explicitIncludes.add(file)
            store.update()
            if (select) SolutionExplorerSelectInTarget.navigate(project, folder, true)
        }
    }
}
