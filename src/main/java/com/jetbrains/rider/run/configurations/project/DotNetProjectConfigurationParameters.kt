/*
 * Holds the settings of a run configuration bound to one runnable project of the loaded solution,
 * and turns them into a launch description. When a tracking flag is set, the project's output or
 * default arguments replace the stored exe path, working directory or arguments. Otherwise the
 * values stored in the exe-configuration base are used. Checking covers the solution load state,
 * project problems, the stored paths and mono availability. The XML read/write pair stores the
 * project-specific fields on top of the base fields.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.process.ProcessHandler
import com.intellij.ide.browsers.BrowserLauncher
import com.intellij.ide.browsers.StartBrowserSettings
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.JDOMExternalizerUtil
import com.intellij.util.execution.ParametersListUtil
import com.jetbrains.rider.model.ProjectOutput
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.DotNetConfigurationProjectMacroExpander
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationParameters
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import org.jdom.Element
import java.io.File

open class DotNetProjectConfigurationParameters(
        exePath: String,
        programParameters: String,
        workingDirectory: String,
        envs: Map<String, String>,
        isPassParentEnvs: Boolean,
        useExternalConsole: Boolean,
        useMonoRuntime: Boolean,
        var projectFilePath: String,
        var trackProjectExePath: Boolean,
        var trackProjectArguments: Boolean,
        var trackProjectWorkingDirectory: Boolean,
        var projectKind: RunnableProjectKind,
        var projectTfm: String,
        private val project: Project)
    : DotNetExeConfigurationParameters(exePath, programParameters, workingDirectory, envs, isPassParentEnvs, useExternalConsole, useMonoRuntime, false, null, null) {
    /**
     * readExternal replaces this with a new instance, so a reference taken earlier goes stale
     * after loading.
     */
    var startBrowserSettings: StartBrowserSettings = StartBrowserSettings()

    /**
     * Every DotNetExecutable gets this action. Given the process handler, it opens the configured
     * URL in the chosen browser; it does nothing if the option is off or there is no URL. The
     * settings are read when it runs, not when it is created.
     */
    private val startBrowserAction = { _: ProcessHandler ->
        if (startBrowserSettings.isSelected) {
            val url = startBrowserSettings.url
            val browser = startBrowserSettings.browser
            if (url != null) {
                BrowserLauncher.instance.browse(url, browser, project)
            }
        }
    }

    override fun toDotNetExecutable(): DotNetExecutable {
        val runnableProject = findRunnableProject()
        if (runnableProject != null) {
            val projectOutput = findProjectOutput()
            // Example: with trackProjectExePath on and an output whose TFM equals projectTfm, the
            // exe comes from that output, whatever exePath holds.
            val exe = if (trackProjectExePath && projectOutput != null) projectOutput.exePath else exePath
            val workingDir = if (trackProjectWorkingDirectory && projectOutput != null) projectOutput.workingDirectory else workingDirectory
            // The stored programParameters string is parsed only when tracking is off or the
            // project has no default arguments.
            val args = if (trackProjectArguments && runnableProject.defaultArguments.isNotEmpty()) runnableProject.defaultArguments else ParametersListUtil.parse(programParameters)
            // $(ConfigurationName) in the arguments and the working directory becomes the active configuration
            val expander = project.getComponent(DotNetConfigurationProjectMacroExpander::class.java)
            return DotNetExecutable(exe, expander.expand(workingDir), expander.expand(args), useMonoRuntime, useExternalConsole,
                    envs, isPassParentEnvs, startBrowserAction, null, null, projectTfm.contains("netcoreapp", true) && !exe.endsWith(".dll", true))
        }
        // This is reached when the stored path matches no project or the model has no value yet.
        throw RuntimeConfigurationError(PROJECT_NOT_SPECIFIED)
    }

    private fun findRunnableProject(): RunnableProject? {
        val projects = project.solution.runnableProjectsModel.projects.valueOrNull
        // singleOrNull returns null for no match and also for several projects sharing the path,
        // so duplicates also count as not specified.
        return projects?.singleOrNull { it.projectFilePath == projectFilePath }
    }

    private fun findProjectOutput(): ProjectOutput? {
        val runnableProject = findRunnableProject()
        val projectOutputs = runnableProject?.projectOutputs
        // The single output matching projectTfm wins. With zero or several matches, the first
        // output is used, or null if the project has none.
        val projectOutputByTfm = projectOutputs?.singleOrNull { it.tfm == projectTfm }
        if (projectOutputByTfm != null)
            return projectOutputByTfm

        return findRunnableProject()?.projectOutputs?.firstOrNull()
    }

    override fun validate(riderDotNetActiveRuntimeHost: RiderDotNetActiveRuntimeHost) {
        // This runs first, so a loading solution reports that message instead of a missing
        // project. A null load state counts as not loaded.
        if (project.solution.isLoaded.valueOrNull != true)
            throw RuntimeConfigurationError(SOLUTION_IS_LOADING)

        // This local shadows the Project field for the rest of the method.
        val project = findRunnableProject()
        if (project != null) {
            val problems = project.problems
            // Any non-empty problems text from the model blocks the run and becomes the error
            // message.
            if (!problems.isNullOrEmpty())
                throw RuntimeConfigurationError(problems)

            // Stored paths are checked only when tracking is off, because tracked values come from
            // the project output at launch.
            if (!trackProjectExePath) {
                val file = File(exePath)
                if (!file.exists() || !file.isFile)
                    throw RuntimeConfigurationError("Invalid exe path: $exePath")
            }

            if (!trackProjectWorkingDirectory) {
                val dir = File(this.project.getComponent(DotNetConfigurationProjectMacroExpander::class.java).expand(workingDirectory))
                if (!dir.exists() || !dir.isDirectory)
                    throw RuntimeConfigurationError("Invalid working directory: $workingDirectory")
            }

            if (useMonoRuntime && riderDotNetActiveRuntimeHost.monoRuntime == null)
                throw RuntimeConfigurationError("Mono runtime not found. Please setup mono path in settings (File | Settings | Build, Execution, Deployment | Toolset and Build)")
        } else {
            throw RuntimeConfigurationError(PROJECT_NOT_SPECIFIED)
        }
    }

    override fun readExternal(element: Element) {
        super.readExternal(element)

        projectFilePath = JDOMExternalizerUtil.readField(element, PROJECT_PATH) ?: ""
        // A missing field reads as empty, which is not "0", so tracking defaults to on; only an
        // explicit "0" turns it off.
        trackProjectExePath = (JDOMExternalizerUtil.readField(element, PROJECT_EXE_PATH_TRACKING) ?: "") != "0"
        trackProjectArguments = (JDOMExternalizerUtil.readField(element, PROJECT_ARGUMENTS_TRACKING) ?: "") != "0"
        trackProjectWorkingDirectory = (JDOMExternalizerUtil.readField(element, PROJECT_WORKING_DIRECTORY_TRACKING) ?: "") != "0"
        // A missing field gives None. A stored name that is not a RunnableProjectKind makes
        // valueOf throw IllegalArgumentException.
        projectKind = RunnableProjectKind.valueOf(JDOMExternalizerUtil.readField(element, PROJECT_KIND) ?: "None")
        projectTfm = JDOMExternalizerUtil.readField(element, PROJECT_TFM) ?: ""

        startBrowserSettings = StartBrowserSettings.readExternal(element)
    }

    override fun writeExternal(element: Element) {
        super.writeExternal(element)

        JDOMExternalizerUtil.writeField(element, PROJECT_PATH, projectFilePath)
        // The flags are written as "1" or "0", which matches the "0" test in readExternal.
        JDOMExternalizerUtil.writeField(element, PROJECT_EXE_PATH_TRACKING, if (trackProjectExePath) "1" else "0")
        JDOMExternalizerUtil.writeField(element, PROJECT_ARGUMENTS_TRACKING, if (trackProjectArguments) "1" else "0")
        JDOMExternalizerUtil.writeField(element, PROJECT_WORKING_DIRECTORY_TRACKING, if (trackProjectWorkingDirectory) "1" else "0")
        JDOMExternalizerUtil.writeField(element, PROJECT_KIND, projectKind.toString())
        JDOMExternalizerUtil.writeField(element, PROJECT_TFM, projectTfm)

        startBrowserSettings.writeExternal(element)
    }

    companion object {
        private const val PROJECT_PATH = "PROJECT_PATH"
        private const val PROJECT_EXE_PATH_TRACKING = "PROJECT_EXE_PATH_TRACKING"
        private const val PROJECT_ARGUMENTS_TRACKING = "PROJECT_ARGUMENTS_TRACKING"
        private const val PROJECT_WORKING_DIRECTORY_TRACKING = "PROJECT_WORKING_DIRECTORY_TRACKING"
        private const val PROJECT_KIND = "PROJECT_KIND"
        private const val PROJECT_TFM = "PROJECT_TFM"
        const val PROJECT_NOT_SPECIFIED = "Project is not specified"
        const val SOLUTION_IS_LOADING = "Solution is loading, please wait for a few seconds"
    }
}
