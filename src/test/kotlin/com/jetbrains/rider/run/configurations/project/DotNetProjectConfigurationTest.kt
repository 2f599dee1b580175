/*
 * Tests that a runnable project the backend lists leads to a run configuration for it, from the
 * editor to the saved settings to a real run. Each test opens a solution on a wired backend model
 * and sets that model's runnable projects. It then waits for the run manager to select the
 * configuration made for them. The configuration's editor is reset from it and applied back to it,
 * which copies the listed project into its parameters. The parameters are then written to an XML
 * element and read into a second configuration. Two tests point the backend's Mono at a system
 * program and run the configuration, so its output shows the command line or working folder the
 * launch used.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.idea.TestApplication
import com.intellij.openapi.options.SettingsEditorGroup
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.DotNetProgramRunner
import com.jetbrains.rider.model.CustomAttribute
import com.jetbrains.rider.model.Key
import com.jetbrains.rider.model.ProjectOutput
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.runToEnd
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.util.reactive.IOptProperty
import org.jdom.Element
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

/**
 * Each test boots its own application through the wired protocols, and the application is disposed
 * after each test so no run manager or component state carries into the next one.
 */
class DotNetProjectConfigurationTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * Builds a project with one net461 output whose executable, working folder and arguments the
     * run tests look for in the launched program's output. App.exe is created as an empty file
     * because the output names a file that has to exist.
     */
    private fun project(folder: File, kind: RunnableProjectKind, vararg attributes: CustomAttribute): RunnableProject {
        val exe = File(folder, "App.exe").apply { writeText("") }
        return RunnableProject("App", "App", File(folder, "App.csproj").path, kind,
            listOf(ProjectOutput("net461", exe.path, folder.path, "")), listOf("--greet", "world"), attributes.toList(), null)
    }

    /**
     * Replaces the whole list on the solution's runnable projects model, which is what makes the
     * frontend make and select a default configuration.
     */
    private fun Solution.list(vararg projects: RunnableProject) = runnableProjectsModel.projects.set(listOf(*projects))

    /** The configuration's editor tabs, reset from it and applied back to it on the event thread. */
    /** Opens a loaded solution whose backend names [mono] as the active Mono runtime, once the runtime host has it. */
    private fun WiredProtocols.openSolutionOnMono(mono: String): Pair<Project, Solution> {
        // The active runtime carries no .NET Core path and only the Mono path. The solution is
        // marked loaded, and the method returns only once the runtime host reports a Mono runtime,
        // so a run that starts afterwards can find Mono.
        val (project, solution) = openSolution()
        (solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(null, mono))
        (solution.isLoaded as IOptProperty<Boolean>).set(true)
        waitFor("Mono on the runtime host") { project.getComponent(RiderDotNetActiveRuntimeHost::class.java).monoRuntime != null }
        return project to solution
    }

    /**
     * Resetting the editor from the configuration and applying it straight back copies the
     * editor's chosen project into the configuration's parameters. The two calls run together on
     * the event thread because the editor is Swing UI. The editor is returned so callers can
     * inspect its tabs.
     */
    private fun editThrough(configuration: DotNetProjectConfiguration): SettingsEditorGroup<DotNetProjectConfiguration> {
        @Suppress("UNCHECKED_CAST")
        val editor = configuration.configurationEditor as SettingsEditorGroup<DotNetProjectConfiguration>
        SwingUtilities.invokeAndWait {
            editor.resetFrom(configuration)
            editor.applyTo(configuration)
        }
        return editor
    }

    @Test
    fun aConsoleProjectTheBackendListsGetsASelectedDefaultConfigurationWhoseEditorPicksItAndItRunsOnMono() {
        WiredProtocols().use { wire ->
            // the backend's Mono is a real program here that prints what it is given
            val (project, solution) = wire.openSolutionOnMono("/bin/echo")
            val folder = Files.createTempDirectory("app").toFile()
            solution.list(project(folder, RunnableProjectKind.Console))

            val runManager = RunManager.getInstance(project)
            // The default configuration is made asynchronously after the project list arrives, so
            // the test polls until the run manager has selected one.
            waitFor("the default configuration") { runManager.selectedConfiguration != null }
            val settings = runManager.selectedConfiguration!!
            assertEquals(settings.name, "Default")
            val configuration = settings.configuration as DotNetProjectConfiguration
            // Before the editor has been applied, the default configuration names no project file,
            // so the check refuses it with the project-not-specified message.
            val error = expectThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }
            assertEquals(error.message, DotNetProjectConfigurationParameters.PROJECT_NOT_SPECIFIED)

            // After reset and apply, the only listed project has been picked, so its file path and
            // kind are now in the parameters and the check passes.
            editThrough(configuration)
            assertEquals(configuration.parameters.projectFilePath, File(folder, "App.csproj").path)
            assertEquals(configuration.parameters.projectKind, RunnableProjectKind.Console)
            configuration.checkConfiguration()
            // Round trip: the parameters are written to an XML element and read into a fresh
            // configuration of the same factory, which has to keep the project's target framework.
            val element = Element("configuration")
            configuration.writeExternal(element)
            val read = runManager.createConfiguration("Read", configuration.factory)
            (read.configuration as DotNetProjectConfiguration).readExternal(element)
            assertEquals((read.configuration as DotNetProjectConfiguration).parameters.projectTfm, "net461")

            // The saved-and-read configuration is the one that runs. Since Mono here is echo, the
            // output holds the arguments Mono was given: the executable path followed by the
            // project's program arguments, for example ".../App.exe --greet world".
            val text = runToEnd(project, read, DefaultRunExecutor.getRunExecutorInstance(), DotNetProgramRunner::class.java)
            assertTrue(text.contains("${File(folder, "App.exe").path} --greet world"), text)
        }
    }

    @Test
    fun aProjectWhoseOutputNamesNoWorkingDirectoryRunsInItsExeFolder() {
        WiredProtocols().use { wire ->
            // the backend's Mono is a real program here that prints the folder it runs in
            val (project, solution) = wire.openSolutionOnMono("/bin/pwd")
            val folder = Files.createTempDirectory("app").toFile()
            val exe = File(folder, "App.exe").apply { writeText("") }
            // The output's working directory is an empty string, so the launch has to fall back to
            // the folder that holds App.exe.
            solution.list(RunnableProject("App", "App", File(folder, "App.csproj").path, RunnableProjectKind.Console,
                listOf(ProjectOutput("net461", exe.path, "", "")), emptyList(), emptyList(), null))

            val runManager = RunManager.getInstance(project)
            waitFor("the default configuration") { runManager.selectedConfiguration != null }
            val settings = runManager.selectedConfiguration!!
            editThrough(settings.configuration as DotNetProjectConfiguration)
            val text = runToEnd(project, settings, DefaultRunExecutor.getRunExecutorInstance(), DotNetProgramRunner::class.java)
            // pwd prints the resolved path of the folder it runs in, so the output is compared
            // against the folder's canonical path, not the raw temporary path.
            assertTrue(text.lines().contains(folder.canonicalPath), text)
        }
    }

    @Test
    fun theStartUrlOfAWebProjectReachesTheBrowserTabAndIsSavedWithTheConfiguration() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            // A web project carrying a StartBrowserUrl attribute, which the editor is expected to
            // copy into the browser settings.
            solution.list(project(Files.createTempDirectory("web").toFile(), RunnableProjectKind.Web, CustomAttribute(Key.StartBrowserUrl, "http://localhost:5000")))
            val runManager = RunManager.getInstance(project)
            waitFor("the default configuration") { runManager.selectedConfiguration != null }
            val configuration = runManager.selectedConfiguration!!.configuration as DotNetProjectConfiguration

            val editor = editThrough(configuration)
            // A web project's editor has exactly two tabs in this order: the general configuration
            // tab and the browser tab.
            assertEquals(editor.editors.map { it.first }, listOf("Configuration", "Browser / Live Edit"))
            assertEquals(configuration.parameters.startBrowserSettings.url, "http://localhost:5000")
            // The browser option is switched on after applying, so the round trip below checks
            // that both the flag and the URL are saved.
            configuration.parameters.startBrowserSettings.isSelected = true

            val element = Element("configuration")
            configuration.writeExternal(element)
            val read = runManager.createConfiguration("Read", configuration.factory).configuration as DotNetProjectConfiguration
            read.readExternal(element)
            assertTrue(read.parameters.startBrowserSettings.isSelected)
            assertEquals(read.parameters.startBrowserSettings.url, "http://localhost:5000")
        }
    }
}
