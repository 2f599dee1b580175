/*
 * Checks which runtime the getState call of a .NET project configuration asks for, for each
 * project kind and target framework, and what it reports when that runtime is missing. One
 * configuration is created by hand for the listed project. A local helper sets its kind and
 * framework, calls getState with the run executor and returns the thrown message, or null when
 * getState succeeds. The checks are run first with no active runtime, and again after the backend
 * names a .NET CLI path and no Mono.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.ProjectOutput
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.RunnableProjectKind.*
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class DotNetProjectRuntimeChoiceTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun eachProjectKindAsksForItsRuntimeAndAMissingOneIsNamed() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val folder = Files.createTempDirectory("app").toFile()
            val exe = File(folder, "App.exe").apply { writeText("") }
            solution.runnableProjectsModel.projects.set(listOf(RunnableProject("App", "App", File(folder, "App.csproj").path, Console,
                listOf(ProjectOutput("net461", exe.path, folder.path, "")), emptyList(), emptyList(), null)))
            // The project list has to reach the frontend before the configuration's project path
            // can refer to it.
            waitFor("the listed project") { project.solution.runnableProjectsModel.projects.valueOrNull != null }
            val type = ConfigurationTypeUtil.findConfigurationType(DotNetProjectConfigurationType::class.java)
            // The configuration is created directly from the type's first factory, not taken from
            // the run manager's selected default, so its parameters are set only by this test.
            val configuration = RunManager.getInstance(project).createConfiguration("App", type.configurationFactories[0]).configuration as DotNetProjectConfiguration
            configuration.parameters.projectFilePath = File(folder, "App.csproj").path
            val run = DefaultRunExecutor.getRunExecutorInstance()
            // The helper changes the same configuration in place, so each call overrides the kind
            // and framework set by the call before it.
            fun refusal(kind: RunnableProjectKind, tfm: String): String? {
                configuration.parameters.projectKind = kind
                configuration.parameters.projectTfm = tfm
                // runCatching turns a refusal into its message, and a successful getState into
                // null.
                return runCatching { configuration.getState(run, ExecutionEnvironment(configuration, run, project, null)) }.exceptionOrNull()?.message
            }

            // no runtime known yet
            assertTrue(refusal(Console, "net461")!!.startsWith("Mono location"))
            assertTrue(refusal(Web, "net461")!!.startsWith("Mono location"))
            assertTrue(refusal(DotNetCore, "netcoreapp2.0")!!.startsWith(".NET Core CLI location"))
            // Xamarin Android is refused by name whatever the runtimes are, because this
            // configuration type cannot run it.
            assertTrue(refusal(XamarinAndroid, "monoandroid70")!!.startsWith("XamarinAndroid can't be run"))

            (solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime("/usr/share/dotnet/dotnet", null))
            waitFor("the .NET CLI on the host") { project.getComponent(RiderDotNetActiveRuntimeHost::class.java).dotNetCoreRuntime != null }
            // A null result means getState returned a state without throwing, so a netcoreapp2.0
            // target now finds its runtime.
            assertNull(refusal(DotNetCore, "netcoreapp2.0"))
            // a .NET Core project's .NET Framework target runs on Mono
            assertTrue(refusal(DotNetCore, "net461")!!.startsWith("Mono location"))
            // Knowing the .NET CLI does not help a console project on net461, which still needs
            // Mono.
            assertTrue(refusal(Console, "net461")!!.startsWith("Mono location"))
        }
    }
}
