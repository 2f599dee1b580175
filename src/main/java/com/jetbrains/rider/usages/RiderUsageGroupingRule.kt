package com.jetbrains.rider.usages

import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isProjectFolder
import com.jetbrains.rider.projectView.nodes.isSolutionFolder

object RiderUsageGroupingRule {
    /**
     * The text a project-model item groups under for a rule, outermost part first, parts joined by backslashes:
     * for "Directory" the folders between its project and the item, for "SolutionFolder" the solution folders
     * above it; empty for other rules.
     */
    fun getFullTextForGrouping(item: ProjectModelNode, groupingRuleName: String, project: Project): String {
        val names = ArrayList<String>()
        var node = item.parent
        while (node != null) {
            when (groupingRuleName) {
                "Directory" -> if (node.isProject) break else if (node.isProjectFolder) names.add(node.name)
                "SolutionFolder" -> if (node.isSolutionFolder) names.add(node.name)
                else -> break
            }
            node = node.parent
        }
        return names.asReversed().joinToString("\\")
    }
}
