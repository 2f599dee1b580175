/*
 * Creates the remote configuration template for a project, with an empty name. The IDE builds new
 * configurations of this type from that template.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project

/**
 * Makes the Mono remote ("ConnectRemote") configurations.
 */
class DotNetRemoteConfigurationFactory(type: ConfigurationType) : ConfigurationFactory(type) {
    override fun createTemplateConfiguration(project: Project): RunConfiguration =
        DotNetRemoteConfiguration(project, this, "")
}
