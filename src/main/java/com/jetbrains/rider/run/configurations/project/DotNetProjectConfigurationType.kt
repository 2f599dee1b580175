/*
 * Registers the .NET project run configuration type with its single factory, declares which
 * runnable project kinds it can run, and can create a first configuration for a solution.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.RunManager
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.ConfigurationTypeBase
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.run.configurations.IRunConfigurationWithDefault
import com.jetbrains.rider.run.configurations.IRunnableProjectConfigurationType

import icons.RiderIcons

class DotNetProjectConfigurationType : ConfigurationTypeBase("DotNetProject",
                                                             ".NET Project",
                                                             ".NET project configuration", RiderIcons.RunConfiguration.Project),
        IRunnableProjectConfigurationType,
        IRunConfigurationWithDefault {
    private val factoryConfiguration = DotNetProjectConfigurationFactory(this)

    init {
        addFactory(factoryConfiguration)
    }

    override fun getPriority() = IRunConfigurationWithDefault.Priority.Top

    /**
     * Console, DotNetCore, Web and WcfService are exactly the kinds DotNetProjectExecutorFactory
     * resolves a runtime for; any other kind is rejected here.
     */
    override fun isApplicable(kind: RunnableProjectKind)
            = kind == RunnableProjectKind.Console || kind == RunnableProjectKind.DotNetCore || kind == RunnableProjectKind.Web || kind == RunnableProjectKind.WcfService

    override fun tryCreateDefault(projects: List<RunnableProject>, runManager: RunManager): RunnerAndConfigurationSettings? {
        // A default is made only once: if any configuration of this type already exists, nothing
        // is created.
        if (runManager.allConfigurationsList.any { config -> config is DotNetProjectConfiguration })
            return null

        // For example, a solution whose only runnable project is a Console project gets one
        // configuration named Default from this type's factory, added to the run manager and
        // returned.
        if (projects.any { project -> isApplicable(project.kind) }) {
            val runnerAndConfigurationSettings = runManager.createRunConfiguration("Default", factoryConfiguration)
            runManager.addConfiguration(runnerAndConfigurationSettings, false)
            return runnerAndConfigurationSettings
        }

        return null
    }
}
