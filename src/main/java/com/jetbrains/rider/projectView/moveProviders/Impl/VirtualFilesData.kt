/*
 * Carries files picked outside the project model through a buffer and writes them into a folder on
 * disk. execute picks the target node and drops from a move the files already there. It copies the
 * rest with copyVirtualFilesTo, which names each copy through freeTarget. A move's sources are
 * deleted only once every copy is made, and postProcess then opens the copies of a plain copy.
 */
package com.jetbrains.rider.projectView.moveProviders.Impl

import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.virtualFileAsParent
import com.jetbrains.rider.projectView.solutionExplorer.FileSystemKey
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNodeKey
import java.io.File

/** Files buffered from outside the project model: pasting copies (or moves) them into the node's folder. */
class VirtualFilesData(val files: List<VirtualFile>) : IBufferedActionData {
    companion object {
        /** Copies each file or folder into the node's folder, keeping its name where it is free; returns the copies. */
        fun copyVirtualFilesTo(files: Array<VirtualFile>, node: IProjectModelNode): List<VirtualFile> {
            // A node without a folder to paste into takes nothing: no file is touched and the
            // result is empty.
            val target = node.virtualFileAsParent ?: return emptyList()
            val copies = files.map { source ->
                val to = freeTarget(target.path, source.name)
                val from = File(source.path)
                if (from.isDirectory) from.copyRecursively(to) else from.copyTo(to)
                to
            }
            // Refreshing lets the VFS see the new files; a copy it still can't find is left out,
            // so the result can be shorter than the input.
            return copies.mapNotNull { VfsUtil.findFileByIoFile(it, true) }
        }

        private fun freeTarget(dir: String, name: String): File {
            val plain = File(name)
            val ext = if (plain.extension.isEmpty()) "" else ".${plain.extension}"
            var to = File(dir, name)
            var n = 1
            // For a.txt when a.txt and a1.txt both exist, a1.txt is taken, so a2.txt is returned.
            while (to.exists()) to = File(dir, "${plain.nameWithoutExtension}${n++}$ext")
            return to
        }

        /** Opens the copied plain files in editors when asked. */
        fun postProcess(project: Project, files: Array<VirtualFile>, openEditor: Boolean) {
            if (!openEditor) return
            files.filter { !it.isDirectory }.forEach { FileEditorManager.getInstance(project).openFile(it, true) }
        }
    }

    override fun isApplicableFor(newParentNode: IProjectModelNode, actionType: BufferedActionType, orderType: ActionOrderType): Boolean =
        actionType != BufferedActionType.Link && newParentNode.virtualFileAsParent != null &&
            (newParentNode !is ProjectModelNode || newParentNode.virtualFile != null)

    override fun execute(relativeTo: IProjectModelNode, actionType: BufferedActionType, orderType: ActionOrderType) {
        // With no order the paste goes into the node itself; placed before or after a node, it
        // goes into that node's parent.
        val target = if (orderType == ActionOrderType.None) relativeTo else relativeTo.parent ?: relativeTo
        // A move leaves the files that are in the target folder already where they are.
        val sources = if (actionType == BufferedActionType.Move) files.filter { it.parent?.path != target.virtualFileAsParent?.path } else files
        val copies = copyVirtualFilesTo(sources.toTypedArray(), target)
        if (actionType == BufferedActionType.Move) sources.forEach { File(it.path).deleteRecursively() }
        postProcess(relativeTo.project, copies.toTypedArray(), actionType != BufferedActionType.Move)
    }

    override fun contains(itemKey: ISolutionExplorerNodeKey): Boolean = files.any { FileSystemKey(it.url) == itemKey }

    override val description: String
        get() = "${files.size} file${if (files.size > 1) "s" else ""}"
}
