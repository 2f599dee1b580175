package com.jetbrains.rider.projectView.moveProviders.Impl

import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.IProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getRoots
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.util.idea.toVirtualFile
import java.io.File

/** What a paste or drop does with the buffered items. */
enum class BufferedActionType { Copy, Move, Link }

/** Where the buffered items came from: the project model, or files from outside it. */
enum class BufferedActionTarget { ProjectModel, FileSystem }

/** Buffered items and what to do with them where they are pasted or dropped. */
class BufferedAction(val data: IBufferedActionData, var action: BufferedActionType? = BufferedActionType.Copy) {
    companion object {
        /** Items can be buffered when some are selected and none is the solution itself. */
        fun isAvailable(nodes: Array<out IProjectModelNode>): Boolean =
            nodes.isNotEmpty() && nodes.none { it is ProjectModelNode && it.isSolution }

        /** The top-level selected items of the project model, or files for selected file-system entries. */
        fun createContext(nodes: Array<out IProjectModelNode>): BufferedAction? {
            if (!isAvailable(nodes)) return null
            val roots = nodes.getRoots()
            val modelNodes = roots.filterIsInstance<ProjectModelNode>()
            if (modelNodes.size == roots.size) return BufferedAction(ProjectModelData(modelNodes, BufferedActionTarget.ProjectModel))
            return BufferedAction(VirtualFilesData(roots.mapNotNull { it.virtualFile }))
        }

        /** Files dragged in from outside. */
        fun createContext(files: List<File>): BufferedAction? {
            val virtualFiles = files.mapNotNull { it.toVirtualFile(true) }
            return if (virtualFiles.isEmpty()) null else BufferedAction(VirtualFilesData(virtualFiles))
        }
    }

    /** What a drag shows: the kinds and counts of the items. */
    val name: String get() = data.description

    /** Nothing applies while no action is chosen (a drag with an unknown action). */
    fun isApplicableFor(node: IProjectModelNode, orderType: ActionOrderType): Boolean {
        val type = action ?: return false
        return data.isApplicableFor(node, type, orderType)
    }

    fun execute(node: IProjectModelNode, orderType: ActionOrderType) {
        data.execute(node, action ?: return, orderType)
    }
}

/** Holds the one action that a cut or copy put aside until it is pasted. */
object CutCopyPasteBuffer {
    var bufferedAction: BufferedAction? = null
        private set

    fun addAction(action: BufferedAction) { bufferedAction = action }

    fun clear() { bufferedAction = null }
}
