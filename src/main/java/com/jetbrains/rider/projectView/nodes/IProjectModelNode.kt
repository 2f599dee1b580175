package com.jetbrains.rider.projectView.nodes

import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile

/** A node of the project model tree: a backend item or a plain file-system entry under one. */
interface IProjectModelNode {
    val project: Project
    val parent: IProjectModelNode?
    val name: String
    val virtualFile: VirtualFile?

    fun <T> visit(visitor: Visitor<T>): T

    interface Visitor<T> {
        fun projectModelNode(node: ProjectModelNode): T
        fun virtualProjectModelNode(node: VirtualProjectModelNode): T
    }
}
