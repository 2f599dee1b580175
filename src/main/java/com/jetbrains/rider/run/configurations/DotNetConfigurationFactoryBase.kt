package com.jetbrains.rider.run.configurations

import com.intellij.execution.configuration.ConfigurationFactoryEx
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import com.jetbrains.rider.projectView.hasSolution

/**
 * Base of the factories of configurations that run projects of the open solution: they apply only
 * to a project with a solution.
 */
abstract class DotNetConfigurationFactoryBase<T : RunConfiguration>(type: ConfigurationType) : ConfigurationFactoryEx<T>(type) {
    override fun isApplicable(project: Project): Boolean = project.hasSolution
}
