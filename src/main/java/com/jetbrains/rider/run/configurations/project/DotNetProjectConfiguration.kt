/*
 * Connects a .NET project run configuration to its parameters object. One parameters instance is
 * shared by the settings editor group, the executor factory and this class. Checking and XML
 * read/write always run the base class step first and then the parameters step.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.IDotNetDebuggable
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import org.jdom.Element

class DotNetProjectConfiguration(name: String, project: Project, factory: ConfigurationFactory, val parameters: DotNetProjectConfigurationParameters)
        : RiderRunConfiguration(name, project, factory, { DotNetProjectSettingsEditorGroup(it) }, DotNetProjectExecutorFactory(project, parameters)), IDotNetDebuggable {
    // This is looked up once at construction. If the project container has no such component, the
    // configuration cannot be created and an IllegalStateException is thrown.
    private val riderDotNetActiveRuntimeHost = project.getComponent(RiderDotNetActiveRuntimeHost::class.java)
            ?: throw IllegalStateException("Component ${RiderDotNetActiveRuntimeHost::class.java} not found in container $project")
    override fun checkConfiguration() {
        super.checkConfiguration()
        // The parameters check needs the runtime host so that it can test whether a mono runtime
        // is set up.
        parameters.validate(riderDotNetActiveRuntimeHost)
    }

    override fun readExternal(element: Element) {
        super.readExternal(element)
        parameters.readExternal(element)
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)
        parameters.writeExternal(element)
    }
}
