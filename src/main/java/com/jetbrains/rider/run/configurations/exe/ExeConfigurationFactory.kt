/*
 * Builds exe run configurations that start with empty paths and parameters and an empty
 * environment map. Passing the parent environment is on and the external console is off. New
 * configurations and the project template get the same defaults. Only the name differs: a null
 * name falls back to "Executable".
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.configuration.ConfigurationFactoryEx
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project

class ExeConfigurationFactory : ConfigurationFactoryEx<ExeConfiguration> {

    constructor(type: ConfigurationType) : super(type)

    /**
     * The configuration is marked single-instance by default, so the platform does not run two
     * copies of it side by side.
     */
    override fun isConfigurationSingletonByDefault() = true

    override fun createConfiguration(name: String?, template: RunConfiguration): RunConfiguration {
        // A new parameters object is built here. Only the project is taken from the template.
        return ExeConfiguration(name ?: "Executable", template.project, this, ExeConfigurationParameters("", "", "", HashMap(), true, false))
    }

    override fun createTemplateConfiguration(project: Project): RunConfiguration {
        return ExeConfiguration("Executable", project, this, ExeConfigurationParameters("", "", "", HashMap(), true, false))
    }

}
