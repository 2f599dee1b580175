package com.jetbrains.rider.projectView.nodes

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** A file-system entry shown under a backend node; equal when it wraps the same file under the same parent. */
class VirtualProjectModelNode(override val project: Project, override val virtualFile: VirtualFile, override val parent: IProjectModelNode?) : IProjectModelNode {
    override val name: String get() = virtualFile.name

    fun getIcon(): javax.swing.Icon? = calculateFileSystemIcon(virtualFile, project)

    override fun <T> visit(visitor: IProjectModelNode.Visitor<T>): T = visitor.virtualProjectModelNode(this)

    override fun equals(other: Any?): Boolean =
        other is VirtualProjectModelNode && other.virtualFile == virtualFile && other.parent == parent

    override fun hashCode(): Int = virtualFile.hashCode() * 31 + parent.hashCode()

    override fun toString(): String = "VirtualProjectModelNode '${virtualFile.path}'"
}
