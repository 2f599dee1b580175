/*
 * Test helpers that open a run configuration's settings editors, let a caller change them and
 * write the changes back, check whether a configuration passes validation, and dump every
 * configuration in the run manager with machine-specific paths masked. The editor helpers all
 * follow one sequence: get the editor, wait up to 20 seconds for the backend's runnable projects
 * list, reset the editor from the configuration, run the caller's action, apply, then dispose the
 * editor. The check helpers call checkConfiguration and turn a RuntimeConfigurationError into a
 * test failure or an assertion, while the dump prints it. Dump text goes through
 * maskMachineSpecificPaths so the output can be compared across machines.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.execution.RunConfigurationConfigurableAdapter
import com.intellij.execution.RunManagerEx
import com.intellij.execution.RunnerAndConfigurationSettings
import com.intellij.execution.configurations.LocatableConfiguration
import com.intellij.execution.configurations.RunConfiguration
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.impl.RunManagerImpl
import com.intellij.openapi.components.impl.stores.StoreUtil
import com.intellij.openapi.options.SettingsEditorGroup
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.project.stateStore
import com.jetbrains.rider.model.RdConfigurationAndPlatform
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfigurationEditor
import com.jetbrains.rider.run.configurations.project.DotNetProjectStartBrowserSettingsEditor
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfiguration
import com.jetbrains.rider.run.configurations.xamarin.XamarinConfigurationEditor
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.framework.TestsFailedException
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.framework.waitBackend
import com.jetbrains.rider.test.framework.waitForProjectModelReady
import com.jetbrains.rider.util.PublicApi
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.string.printToString
import java.io.PrintStream
import kotlin.test.assertTrue
import kotlin.test.fail

/**
 * Receiver form that passes the test's own project to the project-based overload.
 */
fun BaseTestWithSolution.withRunConfigurationEditorWithFirstConfiguration(action: Function2<DotNetProjectConfigurationEditor, DotNetProjectStartBrowserSettingsEditor, Unit>) {
    withRunConfigurationEditorWithFirstConfiguration(project, action)
}

@PublicApi
fun BaseTestWithSolution.dumpProjectListFromFirstProjectConfiguration(printStream: PrintStream) {
    // Prints the names in the project selector of the first configuration's editor, one per
    // tab-indented line between "Project list [" and "]".
    withRunConfigurationEditorWithFirstConfiguration { editor, _ ->
        printStream.println("Project list [")
        for (p in editor.viewModel.projectSelector.projectList)
        {
            printStream.println("\t" + p.name)
        }
        printStream.println("]")
    }
}

fun withRunConfigurationEditorWithFirstConfiguration(project: Project, action: Function2<DotNetProjectConfigurationEditor, DotNetProjectStartBrowserSettingsEditor, Unit>) {
    // first() throws NoSuchElementException when the project has no run configurations, and
    // "first" means first in the order allSettings returns.
    withRunProjectConfigurationEditor(project, RunManagerEx.getInstanceEx(project).allSettings.first().configuration, action)
}

/**
 * Drives a .NET project configuration's two editors through reset, action and apply, so whatever
 * the action sets in them ends up in the configuration.
 */
fun withRunProjectConfigurationEditor(project: Project, cfg: RunConfiguration?, action: Function2<DotNetProjectConfigurationEditor, DotNetProjectStartBrowserSettingsEditor, Unit>) {
    val dotNetConfiguration = cfg as? DotNetProjectConfiguration

    val dotNetConfigurationEditor = cfg?.configurationEditor as? SettingsEditorGroup<*>
    // fail returns Nothing, so after each of these checks the compiler treats the value as
    // non-null.
    if (dotNetConfigurationEditor == null) fail("SettingsGroup should not be null")
    // The group's editors are read by fixed position: index 0 must be the project editor and index
    // 1 the start-browser editor, and a group with fewer entries throws IndexOutOfBoundsException.
    val projectConfigurationEditor = dotNetConfigurationEditor.editors[0].second as? DotNetProjectConfigurationEditor
    if (projectConfigurationEditor == null) fail("Project configuration editor should not be null")
    val startBrowserEditor = dotNetConfigurationEditor.editors[1].second as? DotNetProjectStartBrowserSettingsEditor
    if (startBrowserEditor == null) fail("Start browser should not be null")

    val runnableProjectsModel = project.solution.runnableProjectsModel
    val timeOut = TimeoutTracker.fromSeconds(20)
    // Polls until the backend has published the runnable projects; flushQueues between checks lets
    // pending events run so the value can arrive, and after 20 seconds the test fails with
    // TestsFailedException.
    while (!runnableProjectsModel.projects.hasValue)
    {
        if (timeOut.isExpired)
            throw TestsFailedException("Can't runnable projects", timeOut)
        flushQueues()
    }
    val projectsEditor = RunConfigurationConfigurableAdapter(projectConfigurationEditor, dotNetConfiguration)
    val startBrowserEditorAdapter = RunConfigurationConfigurableAdapter(startBrowserEditor, dotNetConfiguration)

    try {
        // reset loads the configuration's current values into both editors, so the action starts from
        // the stored state.
        projectsEditor.reset()
        startBrowserEditorAdapter.reset()

        action(projectConfigurationEditor, startBrowserEditor)

        // apply writes the editors' values back into the configuration; without it the action's edits
        // would be lost.
        projectsEditor.apply()
        startBrowserEditorAdapter.apply()
    } finally {
        // Disposing the group releases both child editors; this runs even if the action throws.
        Disposer.dispose(dotNetConfigurationEditor)
    }
}

/**
 * Xamarin counterpart of withRunProjectConfigurationEditor, with the action run as an extension on
 * the single Xamarin editor.
 */
fun withXamarinRunConfigurationEditor(project: Project, cfg: XamarinConfiguration, action: XamarinConfigurationEditor<*, *>.() -> Unit) {
    val xamarinConfiguration = cfg as? LocatableConfiguration

    val xamarinConfigurationEditor = xamarinConfiguration?.configurationEditor as? XamarinConfigurationEditor<*, *>
    if (xamarinConfigurationEditor == null) fail("Editor should not be null")

    // Registering the editor under the project ties its lifetime to the project even if the action
    // throws before the explicit dispose below.
    Disposer.register(project, xamarinConfigurationEditor)

    val timeOut = TimeoutTracker.fromSeconds(20)
    while (!project.solution.runnableProjectsModel.projects.hasValue)
    {
        if (timeOut.isExpired)
            throw TestsFailedException("Can't runnable projects", timeOut)
        flushQueues()
    }
    @Suppress("UNCHECKED_CAST")
    val xamarinEditor = RunConfigurationConfigurableAdapter(xamarinConfigurationEditor as com.intellij.openapi.options.SettingsEditor<RunConfiguration>, cfg as RunConfiguration)

    xamarinEditor.reset()

    action(xamarinConfigurationEditor)

    xamarinEditor.apply()

    Disposer.dispose(xamarinConfigurationEditor)
}

/**
 * After setting the active configuration and platform, waits for the backend and then the project
 * model, so later calls see the reloaded solution.
 */
fun setConfigurationAndPlatform(project: Project, configuration: String, platform: String) {
    val configAndPlatform = RdConfigurationAndPlatform(configuration, platform)
    project.solution.solutionProperties.activeConfigurationPlatform.set(configAndPlatform)
    waitBackend(project)
    waitForProjectModelReady(project)
}

/**
 * Only RuntimeConfigurationError becomes a test failure carrying its message; any other exception
 * passes through to the caller.
 */
fun checkCanExecuteRunConfiguration(configuration: RunConfiguration) {
    try
    {
        configuration.checkConfiguration()
    }
    catch (e: RuntimeConfigurationError)
    {
        fail("cannot run: ${e.message}")
    }
}

/**
 * The cast throws ClassCastException when the configuration is not a XamarinConfiguration.
 */
fun checkCanExecuteXamarinRunConfiguration(configuration: RunConfiguration) {
    try
    {
        (configuration as XamarinConfiguration).checkConfiguration()
    }
    catch (e: RuntimeConfigurationError)
    {
        fail("cannot run: ${e.message}")
    }
}

/**
 * Passes only when validation throws an error whose message starts with "Project is not
 * specified"; an error with a null message throws at the !!, and a configuration that validates
 * makes the test fail.
 */
fun checkRunConfigurationExecutionNotAllowed(configuration: RunConfiguration) {
    try
    {
        (configuration as DotNetProjectConfiguration).checkConfiguration()
    }
    catch (e: RuntimeConfigurationError)
    {
        assertTrue(e.message!!.startsWith("Project is not specified"))
        return
    }
    fail("can run configuration")
}

fun checkCanExecuteSelectedRunConfiguration(project: Project) {
    // Throws when nothing is selected (the !!) or when the selection is not a .NET project
    // configuration (the cast).
    val configuration = RunManagerEx.getInstanceEx(project).selectedConfiguration!!.configuration as DotNetProjectConfiguration

    // The empty action still runs the reset and apply round trip, so the editor's view of the
    // configuration is written back before validation.
    withRunProjectConfigurationEditor(project, configuration) { _, _ -> }

    checkCanExecuteRunConfiguration(configuration)
}

fun addCustomEnvironmentVariables(project: Project, environmentVariables: Map<String, String>) {
    val configuration = RunManagerEx.getInstanceEx(project).selectedConfiguration!!.configuration as DotNetProjectConfiguration

    // Copies the current variables, merges the new ones in and sets the result; a key that already
    // exists takes the new value.
    withRunProjectConfigurationEditor(project, configuration) { editor, _ ->
        editor.viewModel.environmentVariablesEditor.envs.set(editor.viewModel.environmentVariablesEditor.envs.value.toMutableMap().also {
            it.putAll(environmentVariables)
        })
    }
}

/**
 * Same flow as checkCanExecuteSelectedRunConfiguration, but through the Xamarin editor and check.
 */
fun checkCanExecuteSelectedXamarinRunConfiguration(project: Project) {
    val configuration = RunManagerEx.getInstanceEx(project).selectedConfiguration!!.configuration as XamarinConfiguration

    withXamarinRunConfigurationEditor(project, configuration) { }

    checkCanExecuteXamarinRunConfiguration(configuration)
}

fun checkSelectedRunConfigurationExecutionNotAllowed(project: Project) {
    // Unlike the other helpers for the selected configuration, this returns silently when nothing
    // is selected or the selection is not a .NET project configuration.
    val configuration = RunManagerEx.getInstanceEx(project).selectedConfiguration?.configuration as? DotNetProjectConfiguration ?: return

    withRunProjectConfigurationEditor(project, configuration) { _, _ -> }

    checkRunConfigurationExecutionNotAllowed(configuration)
}

fun shareSelectedConfiguration(project: Project) {
    val runManager = RunManagerImpl.getInstanceImpl(project)
    val selectedConfiguration = runManager.selectedConfiguration
    if (selectedConfiguration != null) {
        // The configuration is marked shared and added before the project store is saved, so the
        // shared state is included in what is written.
        runManager.shareConfiguration(selectedConfiguration, true)
        runManager.addConfiguration(selectedConfiguration)
        StoreUtil.save(project.stateStore, null)
    }
}

fun doTestDumpRunConfigurationsFromRunManager(project: Project, printStream: PrintStream) {
    val runManager = RunManagerEx.getInstanceEx(project)
    // Output is the count followed by one "---" block per configuration, in allSettings order.
    printStream.println("Count: ${runManager.allSettings.size}")
    for (settings in runManager.allSettings) {
        dumpRunConfigurationSettings(settings, printStream, project)
    }
}

private fun dumpRunConfigurationSettings(settings: RunnerAndConfigurationSettings, stream: PrintStream, project: Project) {
    stream.println("---")
    stream.println("IsSingleton: ${settings.isSingleton}")
    stream.println("IsShared: ${settings.isShared}")
    dumpRunConfiguration(settings.configuration, stream, project)
}

/**
 * Fields are printed only for .NET project and .NET exe configurations, while name, type and the
 * validation result are printed for every kind.
 */
private fun dumpRunConfiguration(configuration: RunConfiguration, stream: PrintStream, project: Project) {
    stream.println("Name: ${configuration.name}")
    stream.println("Type: ${configuration.type.displayName}")
    if (configuration is DotNetProjectConfiguration) {
        stream.println("Project filePath: ${maskMachineSpecificPaths(project, configuration.parameters.projectFilePath)}")
        stream.println("Start browser on launch: ${configuration.parameters.startBrowserSettings.isSelected}")
        stream.println("Start browser url: ${configuration.parameters.startBrowserSettings.url}")
        stream.println("Start browser is start JavaScript debugger: ${configuration.parameters.startBrowserSettings.isStartJavaScriptDebugger}")
        stream.println("Start browser browser name: ${configuration.parameters.startBrowserSettings.browser?.name}")
        stream.println("Project kind: ${configuration.parameters.projectKind}")
        stream.println("Exe path: ${maskMachineSpecificPaths(project, configuration.parameters.exePath)}")
        stream.println("Arguments: ${maskMachineSpecificPaths(project, configuration.parameters.programParameters)}")
        stream.println("Working directory: ${maskMachineSpecificPaths(project, configuration.parameters.workingDirectory)}")
        // The NUGET_PACKAGES value runs up to the next comma or closing brace and is replaced with
        // a fixed token, e.g. "{NUGET_PACKAGES=/home/u/.nuget, A=1}" becomes
        // "{NUGET_PACKAGES={NUGET_FALLBACK_FOLDER}, A=1}".
        stream.println("Environment variables: ${configuration.parameters.envs.printToString().replace(Regex("NUGET_PACKAGES=[^,}]+"), "NUGET_PACKAGES={NUGET_FALLBACK_FOLDER}")}")
    }

    if (configuration is DotNetExeConfiguration) {
        stream.println("Project kind: Console")
        stream.println("Exe path: ${maskMachineSpecificPaths(project, maskMachineSpecificPaths(project, configuration.parameters.exePath))}")
        stream.println("Arguments: ${maskMachineSpecificPaths(project, maskMachineSpecificPaths(project, configuration.parameters.programParameters))}")
        stream.println("Working directory: ${maskMachineSpecificPaths(project, configuration.parameters.workingDirectory)}")
        stream.println("Environment variables: ${configuration.parameters.envs.printToString().replace(Regex("NUGET_PACKAGES=[^,}]+"), "NUGET_PACKAGES={NUGET_FALLBACK_FOLDER}")}")
    }

    // A validation error is printed instead of failing, so the dump also records configurations
    // that cannot run.
    try {
        configuration.checkConfiguration()
    }
    catch (e: RuntimeConfigurationError) {
        stream.println("Configuration check failed: ${maskMachineSpecificPaths(project, e.message.orEmpty())}")
    }
}

/**
 * Receiver form that dumps the configurations of the test's own project.
 */
fun BaseTestWithSolution.doTestDumpRunConfigurationsFromRunManager(printStream: PrintStream) = doTestDumpRunConfigurationsFromRunManager(project, printStream)

fun maskMachineSpecificPaths(project: Project, line: String): String {
    // These whole-line matches run before separators are normalized, so only forward-slash paths
    // hit them, e.g. "/opt/mono/lib/xsp4.exe" becomes "$XSP_PATH$/xsp4.exe".
    if (line.matches(Regex("(.+)/xsp4.exe"))) return "\$XSP_PATH\$/xsp4.exe"
    if (line.matches(Regex("(.+)/iisexpress.exe"))) return "\$IISEXPRESS_PATH\$/iisexpress.exe"
    if (line.matches(Regex("(.+)/IIS Express"))) return "\$IISEXPRESS_PATH\$"

    var result = line

    // Normalize separators and drop quotes
    result = result.replace("\\", "/")
            .replace("\"","")

    // Both sides use forward slashes, so a Windows path matches too: with base path "C:\work\Sln",
    // "\"C:\work\Sln\bin\a.exe\"" becomes "$PROJECT_DIR$/bin/a.exe".
    result = result.replace(project.basePath?.replace("\\", "/") ?: "", "\$PROJECT_DIR\$")

    return result
}
