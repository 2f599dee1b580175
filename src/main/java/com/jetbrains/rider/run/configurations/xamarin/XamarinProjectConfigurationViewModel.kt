/*
 * Backs a project-picker form. The selector is disabled until the runnable projects model first
 * delivers its list. It is then filled with the projects of the given kind and enabled. reset also
 * waits for a delivery of the list before choosing a project.
 */
package com.jetbrains.rider.run.configurations.xamarin

import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.RunnableProjectsModel
import com.jetbrains.rider.run.configurations.controls.ControlBase
import com.jetbrains.rider.run.configurations.controls.ProjectSelector
import com.jetbrains.rider.run.configurations.controls.RunConfigurationViewModelBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseOnce

/**
 * A form with one project selector listing the solution's runnable projects of one kind. reset
 * selects the stored project once the backend has listed the projects, or the first one.
 */
open class XamarinProjectConfigurationViewModel(val projectSelector: ProjectSelector,
                                                private val runnableProjectsModel: RunnableProjectsModel,
                                                private val lifetime: Lifetime,
                                                private val kind: RunnableProjectKind) : RunConfigurationViewModelBase() {
    init {
        // Disabled so that the user cannot pick from the selector before any projects have been
        // added.
        disable()
        // Only the first delivered list is used, so later changes to the model do not refresh the
        // selector.
        runnableProjectsModel.projects.adviseOnce(lifetime) { projects ->
            projectSelector.projectList.addAll(projects.filter { it.kind == kind })
            enable()
        }
    }

    override fun getControls(): List<ControlBase> = listOf(projectSelector)

    fun reset(projectFilePath: String) {
        runnableProjectsModel.projects.adviseOnce(lifetime) {
            // Prefers the project with the stored path. With no match, for example an empty stored
            // path, it falls back to the first listed project. It sets nothing if the list is
            // empty.
            val project = projectSelector.projectList.firstOrNull { it.projectFilePath == projectFilePath }
                    ?: projectSelector.projectList.firstOrNull()
            if (project != null) projectSelector.project.set(project)
        }
    }
}
