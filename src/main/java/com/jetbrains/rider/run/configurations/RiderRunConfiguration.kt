/*
 * Generic run configuration that delegates both of its main jobs to the pieces it is given. The
 * settings editor comes from editorProvider, called with this configuration's project. The
 * execution state comes from executorFactory, keyed by the executor's id. The same class can
 * therefore serve different configuration types, depending on the editor and factory passed in.
 */
package com.jetbrains.rider.run.configurations

import com.intellij.execution.Executor
import com.intellij.execution.configurations.ConfigurationFactory
import com.intellij.execution.configurations.LocatableConfigurationBase
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project

open class RiderRunConfiguration(name: String, project: Project,
                            factory: ConfigurationFactory,
                            private val editorProvider: (project: Project) -> SettingsEditor<out RunConfiguration>,
                            private val executorFactory: IExecutorFactory
                            ) : LocatableConfigurationBase(project, factory, name) {

    /**
     * A new editor is built by the provider on each call, not cached here.
     */
    override fun getConfigurationEditor(): SettingsEditor<out RunConfiguration> = editorProvider(project)

    /**
     * Only the executor's id and the environment reach the factory, so the state returned can
     * differ per executor, such as run versus debug.
     */
    override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState {
        return executorFactory.create(executor.id, environment)
    }

}
