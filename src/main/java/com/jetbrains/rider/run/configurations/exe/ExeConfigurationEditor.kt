/*
 * Edits exe run configurations through a view model of Swing controls that are bound to lifetimes.
 * createEditor must run before resetEditorFrom or applyEditorTo, because it initializes the
 * lateinit view model. Reset copies the configuration's parameters into the controls. Apply copies
 * the controls' current values back, converting paths to
 * system-independent names. Every control lifetime comes from one sequential chain under a root
 * lifetime, and disposing the editor terminates that root.
 */
package com.jetbrains.rider.run.configurations.exe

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

open class ExeConfigurationEditor(private val project: Project) : SettingsEditor<ExeConfiguration>() {

    /**
     * Root lifetime, nested under Eternal, and terminated only in disposeEditor.
     */
    private val lifetimeDefinition = Lifetime.create(Lifetime.Eternal)

    /**
     * Replaced on every createEditor call. Using it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: ExeConfigurationViewModel

    /**
     * Each next() call yields a lifetime nested under the root, so every lifetime it hands out
     * ends when the root is terminated.
     */
    private val editorLifetime = SequentialLifetimes(lifetimeDefinition.lifetime)

    override fun disposeEditor() {
        // Terminating the root also ends every lifetime given out by editorLifetime, along with
        // the controls bound to them.
        lifetimeDefinition.terminate()
        super.disposeEditor()
    }

    override fun resetEditorFrom(configuration: ExeConfiguration) {
        viewModel.reset(
                configuration.parameters.exePath,
                configuration.parameters.programParameters,
                configuration.parameters.workingDirectory,
                configuration.parameters.envs,
                configuration.parameters.isPassParentEnvs,
                configuration.parameters.useExternalConsole)
    }

    override fun applyEditorTo(configuration: ExeConfiguration) {
        // toSystemIndependentName turns backslashes into forward slashes. For example,
        // C:\app\run.exe is stored as C:/app/run.exe.
        configuration.parameters.exePath = FileUtil.toSystemIndependentName(viewModel.exePathSelector.path.value)
        // The whole parameter string is stored as typed, so an argument a\b is
        // stored as a\b.
        configuration.parameters.programParameters = viewModel.programParametersEditor.parametersString.value
        configuration.parameters.workingDirectory = FileUtil.toSystemIndependentName(viewModel.workingDirectorySelector.path.value)
        // The view model's map is assigned by reference, not copied here.
        configuration.parameters.envs = viewModel.environmentVariablesEditor.envs.value
        configuration.parameters.isPassParentEnvs = viewModel.environmentVariablesEditor.isPassParentEnvs.value
        configuration.parameters.useExternalConsole = viewModel.useExternalConsoleEditor.isSelected.value
    }

    override fun createEditor(): JComponent {
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
        val lifetime = editorLifetime.next()

        // The descriptor allows choosing single files only, with no folders, jars or multiple
        // selection.
        val exePathSelector = PathSelector("Exe path:",
                FileChooserDescriptor(true, false, false, false, false, false)
                        .withFileFilter { (Comparing.equal(it.extension, "exe", SystemInfo.isFileSystemCaseSensitive) || Comparing.equal(it.extension, "dll", SystemInfo.isFileSystemCaseSensitive)) }, lifetime)
        val parameterEditor = ProgramParametersEditor(ExecutionBundle.message("run.configuration.program.parameters"), lifetime)
        val workingDirectoryEditor = PathSelector("Working directory:",
                FileChooserDescriptorFactory.createSingleFolderDescriptor(), lifetime)
        viewModel = ExeConfigurationViewModel(lifetime, exePathSelector, parameterEditor, workingDirectoryEditor,
                EnvironmentVariablesEditor("Environment variables:"),
                FlagEditor("Use external console"), true)
        // The controls built here share the lifetime just created, so the next next() call or
        // disposal releases them.
        return ControlViewBuilder(lifetime, project).build(viewModel)
    }
}
