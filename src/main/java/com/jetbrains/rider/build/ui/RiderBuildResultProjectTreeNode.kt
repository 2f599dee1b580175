/*
 * Build-result tree node for one project that resolves projectId through ProjectModelViewHost to a
 * file it can open, and orders nodes by id.
 */
package com.jetbrains.rider.build.ui

import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.pom.Navigatable
import com.jetbrains.rider.projectView.ProjectModelViewHost

class RiderBuildResultProjectTreeNode(val projectId: Int?) : RiderBuildResultTreeNode(), Comparable<RiderBuildResultProjectTreeNode> {
    override fun createNavigatable(project: Project): Navigatable? {
        if (projectId == null) return null
        val projectModelViewHost = project.getComponent(ProjectModelViewHost::class.java)
                ?: throw IllegalStateException("Component ${ProjectModelViewHost::class.java} not found in container $project")
        val projectModelNode = projectModelViewHost.getItemById(projectId)
        val virtualFile = projectModelNode?.file?.let { VfsUtil.findFileByIoFile(it, false) }
        // Returns null when the id is unknown or its file is not in the virtual file system, which
        // is looked up without a refresh.
        return if (projectModelNode != null && virtualFile != null) OpenFileDescriptor(project, virtualFile) else null
    }

    /**
     * A null id counts as -1, so it sorts before ids of 0 and up: ids 3 and null give 3 - (-1) =
     * 4.
     */
    override fun compareTo(other: RiderBuildResultProjectTreeNode): Int = (projectId ?: -1) - (other.projectId ?: -1)
}
