/*
 * Per-project component that holds the backend project model tasks and runs the add-item task.
 * Callers obtain it through getInstance and must call addItem from inside an IntelliJ command.
 */
package com.jetbrains.rider.projectView.actions

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.AbstractProjectComponent
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.AddItemCommand
import com.jetbrains.rider.model.ProjectModelTasks
import com.jetbrains.rider.model.getProjectModelTasks
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.processTaskResult
import com.jetbrains.rider.util.idea.syncFromBackend

class ProjectModelTaskHost(project: Project) : AbstractProjectComponent(project) {
    /**
     * Resolved once, at construction, from the project's solution, and reused for every call.
     */
    val tasks: ProjectModelTasks = project.solution.getProjectModelTasks()

    fun addItem(command: AddItemCommand) {
        // This check fires only when JVM assertions are enabled.
        assert(CommandProcessor.getInstance().currentCommand != null) { "Action should be executed only under command" }
        val addItem = tasks.addItem
        val result = addItem.syncFromBackend(command, myProject)
        result.processTaskResult()
    }

    companion object {
        fun getInstance(project: Project): ProjectModelTaskHost {
            val manager: ComponentManager = project
            // A missing registration fails at once with IllegalStateException instead of returning
            // null.
            return manager.getComponent(ProjectModelTaskHost::class.java)
                    ?: throw IllegalStateException("Component ${ProjectModelTaskHost::class.java} not found in container $manager")
        }
    }
}
