/*
 * Edits a DotNetProjectConfiguration through a view model of controls. createEditor has to run
 * first, because it assigns the lateinit viewModel that resetEditorFrom and applyEditorTo both
 * read. Reset copies the stored parameters into the view model, and apply copies control values
 * back. Each createEditor call gets a fresh lifetime and terminates the previous editor's, and
 * disposeEditor ends them all.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.ExecutionBundle
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.openapi.fileChooser.FileChooserDescriptor
import com.intellij.openapi.fileChooser.FileChooserDescriptorFactory
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.run.configurations.controls.ControlViewBuilder
import com.jetbrains.rider.run.configurations.controls.EnvironmentVariablesEditor
import com.jetbrains.rider.run.configurations.controls.FlagEditor
import com.jetbrains.rider.run.configurations.controls.PathSelector
import com.jetbrains.rider.run.configurations.controls.ProgramParametersEditor
import com.jetbrains.rider.run.configurations.controls.ProjectSelector
import com.jetbrains.rider.run.configurations.controls.StringSelector
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.SequentialLifetimes
import com.jetbrains.rider.util.reactive.adviseOnce
import javax.swing.JComponent

/**
 * Edits a .NET project configuration: the project and framework of the solution's runnable
 * projects, then the executable fields the project fills in. The form stays disabled until the
 * backend has listed the runnable projects. A URL found in the project goes to the browser tab
 * through updateStartBrowserUrl.
 */
class DotNetProjectConfigurationEditor(private val project: Project,
                                       private val updateStartBrowserUrl: (String) -> Unit) : SettingsEditor<DotNetProjectConfiguration>() {

    /**
     * Reading this before createEditor has run throws UninitializedPropertyAccessException.
     */
    lateinit var viewModel: DotNetProjectConfigurationViewModel
    /**
     * The root lifetime of this editor. It is terminated only in disposeEditor, which also ends
     * every lifetime handed out below.
     */
    private val lifetimeDefinition = Lifetime.create(Lifetime.Eternal)
    /**
     * Each next() ends the lifetime it handed out before, so rebuilding the editor unbinds the old
     * form.
     */
    private val editorLifetime = SequentialLifetimes(lifetimeDefinition.lifetime)

    override fun disposeEditor() {
        lifetimeDefinition.terminate()
        super.disposeEditor()
    }

    override fun resetEditorFrom(configuration: DotNetProjectConfiguration) {
        configuration.parameters.apply {
            // The arguments are passed by position, so their order must match the parameters of
            // the view model's reset.
            viewModel.reset(projectFilePath, trackProjectExePath, trackProjectArguments, trackProjectWorkingDirectory,
                    projectTfm, exePath, programParameters, workingDirectory, envs, isPassParentEnvs, useMonoRuntime, useExternalConsole)
        }
    }

    override fun applyEditorTo(configuration: DotNetProjectConfiguration) {
        configuration.parameters.apply {
            val selected = viewModel.projectSelector.project.valueOrNull
            // With no project selected, the stored project path and kind keep their previous
            // values.
            if (selected != null) {
                projectFilePath = selected.projectFilePath
                projectKind = selected.kind
            }
            // When no framework is selected, an empty string is stored.
            projectTfm = viewModel.tfmSelector.string.valueOrNull ?: ""
            trackProjectExePath = viewModel.trackProjectExePath
            trackProjectArguments = viewModel.trackProjectArguments
            trackProjectWorkingDirectory = viewModel.trackProjectWorkingDirectory
            // Paths are stored with forward slashes. For example, C:\app\a.exe becomes
            // C:/app/a.exe.
            exePath = FileUtil.toSystemIndependentName(viewModel.exePathSelector.path.value)
            programParameters = viewModel.programParametersEditor.parametersString.value
            workingDirectory = FileUtil.toSystemIndependentName(viewModel.workingDirectorySelector.path.value)
            envs = viewModel.environmentVariablesEditor.envs.value
            isPassParentEnvs = viewModel.environmentVariablesEditor.isPassParentEnvs.value
            useMonoRuntime = viewModel.useMonoRuntimeEditor.isSelected.value
            useExternalConsole = viewModel.useExternalConsoleEditor.isSelected.value
        }
    }

    override fun createEditor(): JComponent {
        // Called first, so that the protocol may be pumped under the modality the editor is
        // created in. The form waits on a protocol reply from runnableProjectsModel.
        IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
        // Ends the lifetime of any form built by an earlier call.
        val lifetime = editorLifetime.next()
        val runnableProjectsModel = project.solution.runnableProjectsModel
        val projectSelector = ProjectSelector("Project:")
        viewModel = DotNetProjectConfigurationViewModel(lifetime,
                projectSelector,
                StringSelector("Target framework:"),
                PathSelector("Exe path:", FileChooserDescriptor(true, false, false, false, false, false), lifetime),
                ProgramParametersEditor(ExecutionBundle.message("run.configuration.program.parameters"), lifetime),
                PathSelector("Working directory:", FileChooserDescriptorFactory.createSingleFolderDescriptor(), lifetime),
                EnvironmentVariablesEditor("Environment variables:"),
                FlagEditor("Use mono runtime"),
                FlagEditor("Use external console"),
                runnableProjectsModel,
                updateStartBrowserUrl)
        // adviseOnce handles only the first project list. Projects whose kind the
        // DotNetProjectConfigurationType does not accept are dropped, and only then is the form
        // enabled.
        runnableProjectsModel.projects.adviseOnce(lifetime) { projects: List<RunnableProject> ->
            val type = ConfigurationTypeUtil.findConfigurationType(DotNetProjectConfigurationType::class.java)
            projectSelector.projectList.addAll(projects.filter { type.isApplicable(it.kind) })
            viewModel.enable()
        }
        // The view is bound to the same lifetime as the view model, so both end together.
        return ControlViewBuilder(lifetime, project).build(viewModel)
    }
}
