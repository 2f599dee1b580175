/*
 * Tests DotNetConfigurationProjectMacroExpander, which replaces $(ConfigurationName) with the
 * configuration half of the solution's active configuration and platform. The first test calls the
 * expander directly, before and after the backend sets that value. The second sets up a runtime, a
 * loaded solution and one runnable project. It then runs a DotNetProjectConfiguration whose
 * arguments and working directory contain the macro and checks the program's output.
 */
package com.jetbrains.rider.run.configurations

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.idea.TestApplication
import com.jetbrains.rider.debugger.DotNetProgramRunner
import com.jetbrains.rider.model.*
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfigurationType
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.run.runToEnd
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class DotNetConfigurationProjectMacroExpanderTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun configurationNameBecomesTheSolutionsActiveConfigurationAtEachExpansion() {
        onDispatchedSolution { _, project, solution ->
            val expander = project.getComponent(DotNetConfigurationProjectMacroExpander::class.java)
            // no active configuration yet
            assertEquals(expander.expand("bin/$(ConfigurationName)/app"), "bin//app")

            solution.solutionProperties.activeConfigurationPlatform.set(RdConfigurationAndPlatform("Release", "Any CPU"))
            // The value crosses the wire asynchronously, so the test polls the expansion until it
            // reads Release instead of asserting at once.
            waitFor("the active configuration") { expander.expand("$(ConfigurationName)") == "Release" }
            // The list overload expands every element and every occurrence: the first entry
            // becomes bin/Release/Release.exe, while -v has no macro and passes through unchanged.
            assertEquals(expander.expand(listOf("bin/$(ConfigurationName)/$(ConfigurationName).exe", "-v")), listOf("bin/Release/Release.exe", "-v"))
        }
    }

    @Test
    fun aProjectConfigurationRunsWithTheActiveConfigurationInItsArgumentsAndWorkingDirectory() {
        onDispatchedSolution { _, project, solution ->
            val folder = Files.createTempDirectory("app").toFile()
            // The working directory set below expands to this Release folder, so it has to exist
            // before the run starts.
            File(folder, "Release").mkdir()
            // the backend's Mono is the shell here, and the program a script that prints its working directory and arguments
            val exe = File(folder, "App.exe").apply { writeText("echo \"ran in \$(pwd) with \$*\"\n") }
            (solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(null, "/bin/sh"))
            (solution.isLoaded as IOptProperty<Boolean>).set(true)
            solution.solutionProperties.activeConfigurationPlatform.set(RdConfigurationAndPlatform("Release", "Any CPU"))
            // One Console project whose only output, for net461, is the script in the temp folder.
            solution.runnableProjectsModel.projects.set(listOf(RunnableProject("App", "App", File(folder, "App.csproj").path, RunnableProjectKind.Console,
                listOf(ProjectOutput("net461", exe.path, folder.path, "")), emptyList(), emptyList(), null)))
            val expander = project.getComponent(DotNetConfigurationProjectMacroExpander::class.java)
            // The run needs both the Mono runtime reported through the backend and the active
            // configuration on the front end; polling both keeps the run from starting before
            // either arrives.
            waitFor("Mono and the active configuration") {
                project.getComponent(RiderDotNetActiveRuntimeHost::class.java).monoRuntime != null && expander.expand("$(ConfigurationName)") == "Release"
            }

            val type = ConfigurationTypeUtil.findConfigurationType(DotNetProjectConfigurationType::class.java)
            val settings = RunManager.getInstance(project).createConfiguration("App", type.configurationFactories.single())
            val configuration = settings.configuration as DotNetProjectConfiguration
            configuration.parameters.apply {
                projectFilePath = File(folder, "App.csproj").path
                projectKind = RunnableProjectKind.Console
                projectTfm = "net461"
                // With tracking off, the test expects the run to use the arguments and working
                // directory set below instead of values taken from the project.
                trackProjectArguments = false
                trackProjectWorkingDirectory = false
                programParameters = "-c $(ConfigurationName)"
                workingDirectory = "${folder.path}/$(ConfigurationName)"
            }
            // checkConfiguration keeps failing until the project list reaches the front end, so
            // runCatching turns its errors into a retry.
            waitFor("the listed project") { runCatching { configuration.checkConfiguration() }.isSuccess }
            val text = runToEnd(project, settings, DefaultRunExecutor.getRunExecutorInstance(), DotNetProgramRunner::class.java)
            // Both macros were expanded: the script, run by /bin/sh, echoes its working directory
            // and arguments, so -c $(ConfigurationName) reaches it as -c Release.
            assertTrue(text.contains("ran in ${folder.path}/Release with -c Release"), text)
        }
    }
}
