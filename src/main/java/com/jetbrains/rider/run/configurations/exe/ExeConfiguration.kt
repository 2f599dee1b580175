/*
 * Ties a run configuration to one ExeConfigurationParameters object. Validation, loading and
 * saving each run the base class step first and then pass to the parameters. The executor factory
 * receives that same parameters instance, so changes applied by the editor are the values it sees.
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.RiderRunConfiguration
import org.jdom.Element

class ExeConfiguration(name: String, project: Project, factory: ConfigurationFactory,
                       val parameters: ExeConfigurationParameters)  // todo: make me private ?
    : RiderRunConfiguration(name, project, factory, { ExeConfigurationEditor(it) }, ExeExecutorFactory(parameters)) {

    // Base checks run first. parameters.validate then throws RuntimeConfigurationError if the exe
    // file or the working directory is missing.
    override fun checkConfiguration() {
        super.checkConfiguration()
        parameters.validate()
    }

    // The base fields and the parameter fields are read from the same element, in the same order
    // that writeExternal writes them.
    override fun readExternal(element: Element) {
        super.readExternal(element)
        parameters.readExternal(element)
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)
        parameters.writeExternal(element)
    }
}
