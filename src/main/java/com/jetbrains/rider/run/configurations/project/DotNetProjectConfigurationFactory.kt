/*
 * Creates .NET project run configurations and sets the default for their before-run build task.
 * Both creation paths build a fresh parameters object, so no two configurations share one. That
 * object has blank paths, an empty environment map, parent environment passed on, no external
 * console, no mono, all three tracking flags on and project kind None.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.BeforeRunTask
import com.intellij.execution.configurations.ConfigurationType
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Key
import com.jetbrains.rider.build.tasks.BuildProjectBeforeRunTask
import com.jetbrains.rider.build.tasks.BuildProjectBeforeRunTaskProvider
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.run.configurations.DotNetConfigurationFactoryBase

class DotNetProjectConfigurationFactory(type: ConfigurationType) : DotNetConfigurationFactoryBase<DotNetProjectConfiguration>(type) {
    override fun configureBeforeRunTaskDefaults(providerID: Key<out BeforeRunTask<BeforeRunTask<*>>>?, task: BeforeRunTask<out BeforeRunTask<*>>?) {
        // Only the build-project task from its own provider is switched on. Tasks from any other
        // provider, or of another type, keep their default state.
        if (providerID == BuildProjectBeforeRunTaskProvider.providerId && task is BuildProjectBeforeRunTask)
            task.isEnabled = true
    }

    /**
     * By default, only one instance of this configuration runs at a time.
     */
    override fun isConfigurationSingletonByDefault(): Boolean {
        return true
    }

    override fun createConfiguration(name: String?, template: RunConfiguration): RunConfiguration? {
        val project = template.project
        val parameters = DotNetProjectConfigurationParameters("", "", "", hashMapOf(), true, false, false, "", true, true, true, RunnableProjectKind.None, "", template.project)
        // A null name falls back to the same label that the template configuration uses.
        return DotNetProjectConfiguration(name
                ?: ".NET Project", project, this, parameters)
    }

    override fun createTemplateConfiguration(project: Project): RunConfiguration {
        val parameters = DotNetProjectConfigurationParameters("", "", "", hashMapOf(), true, false, false, "", true, true, true, RunnableProjectKind.None, "", project)
        return DotNetProjectConfiguration(".NET Project", project, this, parameters)
    }
}
