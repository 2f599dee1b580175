/*
 * Defines a run configuration that launches a .NET executable. Validation and XML persistence go
 * first to the base class and then to the DotNetExeConfigurationParameters object. The executor
 * factory gets that same parameters object, so values the settings editor applies to it are the
 * ones used at launch.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.IDotNetDebuggable
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import org.jdom.Element

class DotNetExeConfiguration(name: String,
                             project: Project,
                             factory: ConfigurationFactory,
                             val parameters: DotNetExeConfigurationParameters)
    : RiderRunConfiguration(name,
        project,
        factory,
        { settingsEditor -> DotNetExeConfigurationEditor(settingsEditor) },
        DotNetExeExecutorFactory(project, parameters)),
        IDotNetDebuggable {

    // Looked up once, at construction. If the component is missing, creating the configuration
    // fails with IllegalStateException instead of failing later during validation.
    private val riderDotNetActiveRuntimeHost: RiderDotNetActiveRuntimeHost =
            project.getComponent(RiderDotNetActiveRuntimeHost::class.java)
                    ?: throw IllegalStateException("Component ${RiderDotNetActiveRuntimeHost::class.java} not found in container $project")

    override fun checkConfiguration() {
        super.checkConfiguration()
        // Runs after the base checks and uses the active runtime host, so it can throw
        // RuntimeConfigurationError when Mono is requested but no Mono runtime is known.
        parameters.validate(riderDotNetActiveRuntimeHost)
    }

    override fun readExternal(element: Element) {
        super.readExternal(element)
        // Base state is read before the parameter fields, the same order writeExternal uses to
        // write them.
        parameters.readExternal(element)
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)
        parameters.writeExternal(element)
    }
}
