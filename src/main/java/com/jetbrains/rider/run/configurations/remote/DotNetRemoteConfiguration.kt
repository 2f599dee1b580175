/*
 * Stores the host, port and listen flag for a saved debugger connection to a remote Mono process,
 * and hands them to MonoConnectRemoteProfileState when the debug executor starts it.
 * DotNetRemoteConfigurationSettingEditor edits these three values. The persistence methods let the
 * base class handle its own data first, then XmlSerializer maps this object's properties, with
 * port and address marked as XML attributes.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.LocatableConfigurationBase
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.RunConfigurationWithSuppressedDefaultRunAction
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.util.xmlb.XmlSerializer
import com.intellij.util.xmlb.annotations.Attribute
import com.jetbrains.rider.debugger.IDotNetDebuggable
import org.jdom.Element

open class DotNetRemoteConfiguration(
    project: Project,
    factory: ConfigurationFactory,
    name: String
) : LocatableConfigurationBase(project, factory, name),
    RunConfigurationWithSuppressedDefaultRunAction,
    RemoteConfiguration,
    IDotNetDebuggable {

    /**
     * The default of 50000 applies until readExternal or the editor replaces it.
     */
    @Attribute
    override var port = 50000

    @Attribute
    override var address = "localhost"

    override var listenPortForConnections = false

    override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> {
        return DotNetRemoteConfigurationSettingEditor()
    }

    /**
     * Any executor other than debug gets null, so this configuration can only be debugged, never
     * run. The returned state keeps a reference to this object and reads address, port and flag
     * from it when it builds the start info.
     */
    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState? {
        if (executor.id != DefaultDebugExecutor.EXECUTOR_ID) return null

        return MonoConnectRemoteProfileState(this, environment)
    }

    override fun readExternal(element: Element) {
        super.readExternal(element)
        XmlSerializer.deserializeInto(this, element)
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)
        XmlSerializer.serializeInto(this, element)
    }
}
