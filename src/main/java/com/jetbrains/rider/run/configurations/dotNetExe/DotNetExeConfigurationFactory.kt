/*
 * Creates .NET executable run configurations whose paths and parameters are empty and whose
 * environment variables are empty. Each one passes the parent environment through, and every other
 * flag is off.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.configuration.ConfigurationFactoryEx
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import java.util.HashMap

class DotNetExeConfigurationFactory(type: ConfigurationType) :
        ConfigurationFactoryEx<DotNetExeConfiguration>(type) {
    /**
     * A singleton configuration cannot be run in more than one instance at a time unless the user
     * changes this.
     */
    override fun isConfigurationSingletonByDefault() = true

    /**
     * A null name falls back to ".NET Executable". The template supplies only its project and none
     * of its settings.
     */
    override fun createConfiguration(name: String?, template: RunConfiguration): RunConfiguration =
            DotNetExeConfiguration(
                    name ?: ".NET Executable",
                    template.project,
                    this,
                    DotNetExeConfigurationParameters("", "", "", HashMap(), true, false, false, false, null, null))

    override fun createTemplateConfiguration(project: Project): RunConfiguration =
            DotNetExeConfiguration(".NET Executable", project, this, DotNetExeConfigurationParameters("", "", "", HashMap(), true, false, false, false, null, null))
}
