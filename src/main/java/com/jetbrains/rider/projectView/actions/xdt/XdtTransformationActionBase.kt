package com.jetbrains.rider.projectView.actions.xdt

import com.jetbrains.rider.projectView.actions.ProjectViewActionBase
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProjectFile

/** An action on one project file of the given kind (a .config file that transformations are made for). */
abstract class XdtTransformationActionBase(name: String, description: String, private val fileType: ConfigFileType)
    : ProjectViewActionBase(name, description) {
    override fun getItemInternal(item: ProjectModelNode): ProjectModelNode? =
        item.takeIf { it.isProjectFile && it.virtualFile != null && fileType.matches(it.name) }
}
