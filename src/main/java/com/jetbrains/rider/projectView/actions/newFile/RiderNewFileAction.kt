package com.jetbrains.rider.projectView.actions.newFile

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.actions.FileNameDialog
import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.actions.addExisting.AddExistingFileAction
import com.jetbrains.rider.projectView.actions.openEditor
import com.jetbrains.rider.projectView.actions.suggestChildName
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getVirtualFileAsParent
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.util.idea.application
import java.io.IOException

/**
 * Creates an empty file (or, in [RiderNewDirectoryAction], a folder) in the folder of the selected
 * project or project folder and adds it to the project.
 */
open class RiderNewFileAction(private val directory: Boolean = false)
    : ProjectViewActionBase(if (directory) "Directory" else "File", if (directory) "Create new directory" else "Create new file") {

    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? =
        item.takeIf { (it.isProject || it.isProjectFolder) && it.getVirtualFileAsParent() != null }

    override fun actionPerformedInternal(item: ProjectModelNode, project: Project) {
        val suggested = item.suggestChildName(if (directory) "NewFolder" else "NewFile", if (directory) "" else "txt")
        val dialog = FileNameDialog(suggested, if (directory) "New Directory" else "New File") { item.getVirtualFileAsParent()?.findChild(it) != null }
        dialog.show()
        if (dialog.isOK) execute(item, dialog.className)
    }

    /** Creates [name] under the node the context selects; null when the context selects none or it cannot be created (the user is told why). */
    fun execute(context: DataContext, name: String): VirtualFile? = getItem(context)?.let { execute(it, name) }

    fun execute(item: ProjectModelNode, name: String): VirtualFile? {
        val parent = item.getVirtualFileAsParent() ?: return null
        val file = try {
            application.runWriteAction<VirtualFile> {
                if (directory) parent.createChildDirectory(this, name) else parent.createChildData(this, name)
            }
        } catch (e: IOException) {
            // shown to the user, as a failed task of the backend is
            Messages.showErrorDialog(item.project, e.message, "Cannot complete action")
            return null
        }
        AddExistingFileAction.execute(item, file)
        RiderNewActionBase.postProcess(item.project, file)
        file.openEditor(item.project)
        return file
    }
}

class RiderNewDirectoryAction : RiderNewFileAction(true)
