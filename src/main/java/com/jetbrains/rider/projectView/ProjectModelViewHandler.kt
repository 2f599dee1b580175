package com.jetbrains.rider.projectView

import com.jetbrains.rider.projectView.nodes.ProjectModelNode

/** Hears every change the project model view makes to its tree, before and after it is made. */
interface ProjectModelViewHandler {
    fun afterAdd(node: ProjectModelNode)
    fun beforeUpdate(node: ProjectModelNode, change: ProjectModelNode.Change)
    fun afterUpdate(node: ProjectModelNode, change: ProjectModelNode.Change)
    fun beforeRemove(node: ProjectModelNode)
    fun afterRemove(node: ProjectModelNode)
}
