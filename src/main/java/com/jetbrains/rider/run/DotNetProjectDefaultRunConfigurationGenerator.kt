/*
 * Keeps a default run configuration selected whenever the solution's runnable projects change, for
 * as long as the component lives. On each change, every configuration type implementing
 * IRunConfigurationWithDefault is asked to create a default for the new project list, and one
 * result is selected. If none produces a setting, the current selection stays.
 */
package com.jetbrains.rider.run

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.openapi.extensions.Extensions
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.IRunConfigurationWithDefault
import com.jetbrains.rider.util.idea.LifetimedProjectComponent

class DotNetProjectDefaultRunConfigurationGenerator(project: Project,
                                                    runManager: RunManager) : LifetimedProjectComponent(project) {

    init {
        project.solution.runnableProjectsModel.projects.advise(componentLifetime) { runnableProjects ->
            val extensionPoint = Extensions.getExtensions(ConfigurationType.CONFIGURATION_TYPE_EP)

            var newlySelectedConfiguration: RunnerAndConfigurationSettings? = null
            for (type in extensionPoint.sortedBy { it.displayName }) {
                if (type is IRunConfigurationWithDefault) {
                    val configurationSettings = type.tryCreateDefault(runnableProjects, runManager)
                    // Types are visited by display name, so the first non-null default wins unless
                    // a later Top-priority type also produces one; among several Top types, the
                    // last one wins.
                    if (configurationSettings != null && (newlySelectedConfiguration == null || type.getPriority() == IRunConfigurationWithDefault.Priority.Top))
                        newlySelectedConfiguration = configurationSettings
                }
            }
            newlySelectedConfiguration?.let { runManager.selectedConfiguration = it }
        }
    }
}
