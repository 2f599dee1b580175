/*
 * The projects of the open solution that NuGet can manage: every loaded project node found under
 * the solution and its solution folders.
 */
package com.jetbrains.rider.nuget.helpers

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isSolution
import com.jetbrains.rider.projectView.nodes.isSolutionFolder

class RiderNuGetProjects(val project: Project) {
    companion object {
        /**
         * Only a non-null project node qualifies; folders, the solution node and every other kind
         * of node give false.
         */
        fun isValidNuGetProject(node: ProjectModelNode?): Boolean = node != null && node.isProject
    }

    val allProjectNodes: List<ProjectModelNode>
        get() {
            val host = ProjectModelViewHost.getInstance(project)
            // An unloaded host yields an empty list instead of a partial walk; with no solution,
            // loaded stays false, so solutionNode, which would throw, is never reached.
            if (!host.loaded.value) return emptyList()
            val result = ArrayList<ProjectModelNode>()
            // Depth-first walk: a project is added and not entered, and only solution folders and
            // solution nodes are descended into, so a project under any other kind of node is not
            // found.
            fun collect(node: ProjectModelNode) {
                for (child in node.getChildren()) {
                    if (isValidNuGetProject(child)) result.add(child)
                    else if (child.isSolutionFolder || child.isSolution) collect(child)
                }
            }
            collect(host.solutionNode)
            return result
        }

    /**
     * Each call walks the tree again through allProjectNodes.
     */
    fun getAllProjectIds(): List<Int> = allProjectNodes.map { it.id }
}
