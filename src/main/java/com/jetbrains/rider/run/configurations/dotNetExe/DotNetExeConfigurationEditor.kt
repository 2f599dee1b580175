/*
 * Provides the settings form for a .NET executable run configuration, backed by a view model that
 * createEditor builds. createEditor must run before resetEditorFrom or applyEditorTo, because both
 * dereference the lateinit viewModel. resetEditorFrom copies the stored parameters into the form's
 * controls, and applyEditorTo copies the control values back into the parameters. Every control is
 * bound to a lifetime taken from a sequence nested under one root lifetime, and disposeEditor ends
 * that root.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.ExecutionBundle
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Comparing
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.run.configurations.controls.ControlViewBuilder
import com.jetbrains.rider.run.configurations.controls.EnvironmentVariablesEditor
import com.jetbrains.rider.run.configurations.controls.FlagEditor
import com.jetbrains.rider.run.configurations.controls.PathSelector
import com.jetbrains.rider.run.configurations.controls.ProgramParametersEditor
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import javax.swing.JComponent

open class DotNetExeConfigurationEditor(private val project: Project) : SettingsEditor<DotNetExeConfiguration>() {

    /**
     * Replaced on every createEditor call. Reading it before the first call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: DotNetExeConfigurationViewModel
    private val lifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    /**
     * Each next() call ends the lifetime issued before it, so the controls of an earlier form are
     * released when a new form is built.
     */
    private val editorLifetime = SequentialLifetimes(lifetimeDefinition.lifetime)

    override fun disposeEditor() {
        // Terminating the root also ends the current sequential lifetime, which releases the
        // bindings the controls hold.
        lifetimeDefinition.terminate()
        super.disposeEditor()
    }

    override fun resetEditorFrom(configuration: DotNetExeConfiguration) {
        configuration.parameters.apply {
            // The reset argument order puts useMonoRuntime before useExternalConsole and must
            // match the view model's reset signature.
            viewModel.reset(exePath, programParameters, workingDirectory, envs, isPassParentEnvs, useMonoRuntime, useExternalConsole)
        }
    }

    override fun applyEditorTo(configuration: DotNetExeConfiguration) {
        configuration.parameters.apply {
            // toSystemIndependentName turns backslashes into forward slashes, so C:\app\a.exe is
            // stored as C:/app/a.exe. The program parameter string is stored exactly as entered.
            exePath = FileUtil.toSystemIndependentName(viewModel.exePathSelector.path.value)
            programParameters = viewModel.programParametersEditor.parametersString.value
            workingDirectory = FileUtil.toSystemIndependentName(viewModel.workingDirectorySelector.path.value)
            // Environment variables and the flags are copied without any path conversion.
            envs = viewModel.environmentVariablesEditor.envs.value
            isPassParentEnvs = viewModel.environmentVariablesEditor.isPassParentEnvs.value
            useMonoRuntime = viewModel.useMonoRuntimeEditor.isSelected.value
            useExternalConsole = viewModel.useExternalConsoleEditor.isSelected.value
        }
    }

    override fun createEditor(): JComponent {
        // Allows protocol messages to be pumped under the current modality before any control is
        // created.
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
        val lt = editorLifetime.next()

        // Only .exe and .dll files can be picked as the executable
        val fileChooserDescriptor = FileChooserDescriptor(true, false, false, false, false, false)
                .withFileFilter {
                    // The comparison is case sensitive only when the file system is, so on such a
                    // system APP.EXE fails the filter while app.exe passes.
                    Comparing.equal(it.extension, "exe", SystemInfo.isFileSystemCaseSensitive) ||
                            Comparing.equal(it.extension, "dll", SystemInfo.isFileSystemCaseSensitive)
                }

        // All controls share the lifetime lt, so they are released together when the next form is
        // created or the editor is disposed.
        viewModel = DotNetExeConfigurationViewModel(lt,
                PathSelector("Exe path:", fileChooserDescriptor, lt),
                ProgramParametersEditor(ExecutionBundle.message("run.configuration.program.parameters"), lt),
                PathSelector("Working directory:", FileChooserDescriptorFactory.createSingleFolderDescriptor(), lt),
                EnvironmentVariablesEditor("Environment variables:"),
                FlagEditor("Use mono runtime"),
                true,
                FlagEditor("Use external console"))

        val controlViewBuilder = ControlViewBuilder(lt, project)
        return controlViewBuilder.build(viewModel)
    }
}
