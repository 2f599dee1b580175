/*
 * Runs a file's single-file custom tool on the backend from the project view. update looks up the
 * first custom tool of each selected file node. It shows the action only when all the tools found
 * share one action name, and uses that name as the menu text. actionPerformed saves everything and
 * then sends one execute command per node that has a tool, waiting on the backend for each in
 * turn. Both methods rely on findCustomTool to pick the tool.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.project.DumbAware
import com.jetbrains.rider.model.RdExecuteCustomToolCommand
import com.jetbrains.rider.model.RdProjectFileDescriptor
import com.jetbrains.rider.model.RdSingleFileCustomTool
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.syncFromBackend

class RiderExecuteCustomToolAction : AnAction("Run Custom Tool"), DumbAware {
    override fun update(e: AnActionEvent?) {
        val dataContext = e?.dataContext ?: return
        val project = e.project ?: return
        val presentation = e.presentation

        val nodes = dataContext.getBackendProjectModelNodes(allowRoot = false)
        val customTools = nodes.mapNotNull { it.findCustomTool() }
        val names = customTools.map { tool -> tool.actionName }.toHashSet()
        // No tools gives zero names, and tools with different names give two or more, so both
        // cases hide the action. Two files whose tools share a name give one entry, and the action
        // stays visible.
        if (names.size != 1) {
            presentation.setEnabledAndVisible(false)
            return
        }

        presentation.text = names.single()
        // Once a single name is found the action stays visible, but it is greyed out until the
        // project model is ready.
        presentation.isEnabled = project.isProjectModelReady()
    }

    override fun actionPerformed(e: AnActionEvent?) {
        val dataContext = e?.dataContext ?: return
        val project = e.project ?: return

        // Unsaved changes are written first, before any tool is run on the files.
        application.saveAll()
        val nodes = dataContext.getBackendProjectModelNodes(allowRoot = false)
        // Nodes without a tool are skipped. This loop does not check that the tool names agree.
        nodes.forEach { node ->
            val customTool = node.findCustomTool()
            if (customTool != null) {
                val customToolCommand = RdExecuteCustomToolCommand(node.id, customTool)
                val backendTasks = project.solution.projectModelTasks
                backendTasks.executeCustomTool.syncFromBackend(customToolCommand, project)
            }
        }
    }

    /**
     * Only file descriptors carry tools. When a file lists several tools, only the first is used.
     * Folders, projects, a null list and an empty list all give null.
     */
    private fun ProjectModelNode.findCustomTool() : RdSingleFileCustomTool? {
        val fileDescriptor = descriptor as? RdProjectFileDescriptor
        if (fileDescriptor != null) {
            return fileDescriptor.customTools?.firstOrNull()
        }

        return null
    }
}
