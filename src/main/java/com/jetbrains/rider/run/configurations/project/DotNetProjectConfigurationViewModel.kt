/*
 * Backs the editor of a run configuration that launches a .NET project. It adds a project selector
 * and a target-framework selector to the inherited executable, arguments, working directory,
 * environment and runtime controls. Choosing a project fills the framework list and sets default
 * arguments, environment variables and a browser URL; choosing a framework copies that output's
 * executable path and working directory into the fields. Three tracking flags record whether each
 * field still equals the project-derived value. reset() restores saved settings once the project
 * list arrives, keeping isLoaded false meanwhile so applyProject leaves them alone.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.model.Key
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.RunnableProjectsModel
import com.jetbrains.rider.run.configurations.controls.ControlBase
import com.jetbrains.rider.run.configurations.controls.EnvironmentVariablesEditor
import com.jetbrains.rider.run.configurations.controls.FlagEditor
import com.jetbrains.rider.run.configurations.controls.PathSelector
import com.jetbrains.rider.run.configurations.controls.ProgramParametersEditor
import com.jetbrains.rider.run.configurations.controls.ProjectSelector
import com.jetbrains.rider.run.configurations.controls.StringSelector
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationViewModel
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.adviseOnce

/**
 * updateStartBrowserUrl is called with a URL taken either from the project's StartBrowserUrl
 * attribute or from a /port: argument of a Web project.
 */
class DotNetProjectConfigurationViewModel(private val lifetime: Lifetime,
                                          val projectSelector: ProjectSelector,
                                          val tfmSelector: StringSelector,
                                          exePathSelector: PathSelector,
                                          programParametersEditor: ProgramParametersEditor,
                                          workingDirectorySelector: PathSelector,
                                          environmentVariablesEditor: EnvironmentVariablesEditor,
                                          useMonoRuntimeEditor: FlagEditor,
                                          useExternalConsoleEditor: FlagEditor,
                                          private val runnableProjectsModel: RunnableProjectsModel,
                                          private val updateStartBrowserUrl: (url: String) -> Unit) :
        DotNetExeConfigurationViewModel(lifetime, exePathSelector, programParametersEditor, workingDirectorySelector, environmentVariablesEditor, useMonoRuntimeEditor, false, useExternalConsoleEditor) {

    /**
     * The project and framework selectors come before the inherited controls in the returned
     * order.
     */
    override fun getControls(): List<ControlBase> =
        listOf(projectSelector, tfmSelector) + super.getControls()
    private val type = ConfigurationTypeUtil.findConfigurationType(DotNetProjectConfigurationType::class.java)

    /**
     * While a flag is true, the matching field follows the selected project's value; an edit that
     * makes the field differ clears it in updateTrackingState.
     */
    var trackProjectExePath = true
    var trackProjectArguments = true
    var trackProjectWorkingDirectory = true

    // false while reset() restores saved settings, so applyProject() does not override them
    private var isLoaded = false
    /**
     * Captures the digits after "/port:" in any letter case, so "/PORT:8080" yields "8080".
     */
    private val portRegex = "/port:(\\d+)".toRegex(RegexOption.IGNORE_CASE)

    init {
        disable()

        // The project-selection listener is installed only after the project list first delivers a
        // value. It ignores non-RunnableProject values, and applyProject still returns early until
        // reset has finished.
        runnableProjectsModel.projects.adviseOnce(lifetime, {
            this.projectSelector.project.advise(lifetime) { _ ->
                val project = projectSelector.project.valueOrNull
                if (project is RunnableProject)
                    applyProject(project)
            }
        })

        // Each framework change copies the matching output's paths into the fields.
        tfmSelector.string.advise(lifetime) {
            applyOutputPaths()
        }

        // Any edit to these three fields recomputes the tracking flags, so a value the user
        // changed is not overwritten by a later framework switch.
        exePathSelector.path.advise(lifetime) {
            updateTrackingState()
        }
        programParametersEditor.parametersString.advise(lifetime) {
            updateTrackingState()
        }
        workingDirectorySelector.path.advise(lifetime) {
            updateTrackingState()
        }
    }

    /**
     * Returns without changes when no runnable project is selected, the project has no outputs, or
     * no single output matches the chosen framework.
     */
    private fun applyOutputPaths() {
        val project = projectSelector.project.valueOrNull ?: return
        val projectOutputs = project.projectOutputs ?: return
        val tfm = tfmSelector.string.valueOrNull
        val output = projectOutputs.singleOrNull { it.tfm.equals(tfm) }
        if (output != null) {
            // Read before the exe path is set: that change recomputes the flags against the old working directory.
            val trackWorkingDirectory = trackProjectWorkingDirectory
            if (trackProjectExePath)
                exePathSelector.path.set(output.exePath)
            if (trackWorkingDirectory)
                workingDirectorySelector.path.set(output.workingDirectory)
            // Defaults follow the project output even when the field itself is not tracked.
            exePathSelector.defaultValue.set(output.exePath)
            workingDirectorySelector.defaultValue.set(output.workingDirectory)
        }
    }

    /**
     * Compares the current field values with the selected project's output for the chosen
     * framework and updates the three flags. For Web projects, it also pushes a localhost URL
     * built from any /port: argument.
     */
    private fun updateTrackingState() {
        val project = projectSelector.project.valueOrNull
        val tfm = tfmSelector.string.valueOrNull

        if (project != null && tfm != null) {
            val output = project.projectOutputs.singleOrNull { it.tfm == tfm }
            if (output != null) {
                trackProjectExePath = exePathSelector.path.value == output.exePath
                // Arguments count as tracked when the project has no default arguments, or when
                // the editor text equals the joined defaults.
                trackProjectArguments = project.defaultArguments.isEmpty() || programParametersEditor.parametersString.value == ParametersListUtil.join(project.defaultArguments)
                trackProjectWorkingDirectory = workingDirectorySelector.path.value == output.workingDirectory
            }

            if (project.kind == RunnableProjectKind.Web) {
                val parameters = programParametersEditor.parametersString.value
                val portMatch = portRegex.find(parameters)
                if (portMatch != null && portMatch.groups.size == 2) {
                    val port = portMatch.groupValues[1]
                    updateStartBrowserUrl("http://localhost:$port")
                }
            }
        }
    }

    /**
     * Applies a newly selected project's defaults: the framework list and first framework,
     * arguments, start URL and environment variables.
     */
    private fun applyProject(project: RunnableProject) {
        // Skipped while reset is restoring saved values.
        if (!isLoaded) return
        fillTfmList(project)
        // The list is sorted, so the first framework in sorted order is chosen; setting it
        // triggers applyOutputPaths.
        if (tfmSelector.stringList.isNotEmpty())
            tfmSelector.string.set(tfmSelector.stringList.first())
        if (project.defaultArguments.isNotEmpty()) {
            programParametersEditor.parametersString.set(ParametersListUtil.join(project.defaultArguments))
            programParametersEditor.defaultValue.set(ParametersListUtil.join(project.defaultArguments))
        }
        else {
            programParametersEditor.parametersString.set("")
            programParametersEditor.defaultValue.set("")
        }

        // Empty when the project has no StartBrowserUrl attribute; in that case no URL is pushed.
        var launchUrl = project.customAttributes.singleOrNull { it.key == Key.StartBrowserUrl }?.value ?: ""
        if (launchUrl.isNotEmpty()) {
            updateStartBrowserUrl(launchUrl)
        }

        // Replaces the whole environment map. Web projects on non-Windows systems get
        // MONO_MANAGED_WATCHER. DotNetCore projects get the ASP.NET Core variables, with
        // ASPNETCORE_URLS set to launchUrl (which may be empty). Everything else, including Web on
        // Windows, gets an empty map.
        if (project.kind == RunnableProjectKind.Web && !SystemInfo.isWindows) {
            environmentVariablesEditor.envs.set(mapOf("MONO_MANAGED_WATCHER" to "y"))
        } else if (project.kind == RunnableProjectKind.DotNetCore) {
            environmentVariablesEditor.envs.set(mapOf("ASPNETCORE_ENVIRONMENT" to "Development", "ASPNETCORE_URLS" to launchUrl))
        } else
            environmentVariablesEditor.envs.set(mapOf())
    }

    private fun fillTfmList(project: RunnableProject) {
        tfmSelector.stringList.clear()
        // Clears and refills the list in sorted order, so repeated calls leave no duplicates from
        // earlier projects.
        project.projectOutputs.map { output -> output.tfm }.sorted().forEach {
            tfmSelector.stringList.add(it)
        }
    }

    fun reset(projectFilePath: String,
              trackProjectExePath: Boolean,
              trackProjectArguments: Boolean,
              trackProjectWorkingDirectory: Boolean,
              projectTfm: String,
              exePath: String,
              programParameters: String,
              workingDirectory: String,
              envs: Map<String, String>,
              passParentEnvs: Boolean,
              useMonoRuntime: Boolean,
              useExternalConsole: Boolean) {
        // Cleared before selecting the saved project at 166, so the selection listener does not
        // call applyProject and overwrite the saved values.
        isLoaded = false
        this.trackProjectExePath = trackProjectExePath
        this.trackProjectArguments = trackProjectArguments
        this.trackProjectWorkingDirectory = trackProjectWorkingDirectory
        // The restore runs when the project list first becomes available, which can be after reset
        // has returned.
        runnableProjectsModel.projects.adviseOnce(lifetime) { projects ->

            if (projectFilePath.isNotEmpty() && projects.any { it.projectFilePath == projectFilePath }) {
                val project = projects.singleOrNull { it.projectFilePath == projectFilePath }
                if (project != null) {
                    this.projectSelector.project.set(project)
                    fillTfmList(project)
                    // A saved framework no longer produced by the project falls back to the first
                    // output's framework. For example, with outputs A and B and a saved C, the
                    // result is A; with no outputs, it is "".
                    val validTfm = if (project.projectOutputs.any { it.tfm == projectTfm })
                        projectTfm
                    else
                        project.projectOutputs.firstOrNull()?.tfm ?: ""
                    tfmSelector.string.set(validTfm)

                    val output = project.projectOutputs.singleOrNull { it.tfm == validTfm }
                    val correctedExePath = if (trackProjectExePath && output != null) output.exePath else exePath
                    // For tracked, non-empty defaults, any backslash-quote sequence in the joined
                    // string is turned into a plain quote; otherwise the saved parameters are
                    // kept.
                    val correctedArgs = if (trackProjectArguments && project.defaultArguments.isNotEmpty()) ParametersListUtil.join(project.defaultArguments).replace("\\\"", "\"") else programParameters
                    programParametersEditor.defaultValue.set(correctedArgs)
                    val correctedWorkingDir = if (trackProjectWorkingDirectory && output != null) output.workingDirectory else workingDirectory
                    // Each tracked field takes the project's current value instead of the saved
                    // one.
                    super.reset(correctedExePath, correctedArgs,
                            correctedWorkingDir, envs, passParentEnvs, useMonoRuntime, useExternalConsole)
                }
                // From here on, selecting a different project applies that project's defaults.
                isLoaded = true
            } else {
                // saved project not found: fall back to the first available project
                val firstProject = projects.firstOrNull()
                // With an empty project list, nothing is selected and only isLoaded is set.
                if (firstProject != null) {
                    this.projectSelector.project.set(firstProject)
                    fillTfmList(firstProject)
                    isLoaded = true
                    // The fallback project has no saved settings that match it, so its defaults
                    // are applied in full; isLoaded is set first so the guard lets this call
                    // through.
                    applyProject(firstProject)
                }
                isLoaded = true
            }
        }
    }
}
