/*
 * Extension point for components that refresh project model nodes, or the nodes for a file, in a
 * project view tree. Every method accepts a null target.
 */
package com.jetbrains.rider.projectView

import com.intellij.openapi.extensions.ExtensionPointName
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VirtualFile
import com.jetbrains.rider.projectView.nodes.ProjectModelNode

abstract class ProjectModelViewProvider(val project: Project) {
    companion object {
        /**
         * Implementations are registered and looked up under this extension point name.
         */
        val EP_NAME = ExtensionPointName.create<ProjectModelViewProvider>("com.intellij.projectModelViewProvider")
    }
    abstract fun update(node: ProjectModelNode?)
    abstract fun updateWithChildren(node: ProjectModelNode?)
    abstract fun updateWithChildren(virtualFile: VirtualFile?)
}
