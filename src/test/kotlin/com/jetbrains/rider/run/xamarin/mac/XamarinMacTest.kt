/*
 * Checks that a Xamarin Mac runnable project pushed onto the backend model gives the run manager a
 * selected "Mac Default" configuration, and that the Mac program runner launches the bundle's
 * executable and shows its output. The test lays out a throwaway project folder on disk and
 * publishes one runnable project through the wired protocol. It waits for the configuration,
 * points it at the folder and then calls the runner's execute directly, since the configuration
 * check and canRun both refuse this system.
 */
package com.jetbrains.rider.run.xamarin.mac

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.idea.TestApplication
import com.jetbrains.rider.debugger.xamarin.mac.runners.XamarinMacProgramRunner
import com.jetbrains.rider.model.ProjectOutput
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.configurations.xamarin.mac.XamarinMacConfiguration
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class XamarinMacTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aMacProjectGetsItsDefaultConfigurationWhoseRunnerStartsTheBundleNamedInInfoPlist() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val folder = Files.createTempDirectory("mac").toFile()
            // The plist names the bundle "Hello", so the executable the runner is expected to
            // start is bin/Hello.app/Contents/MacOS/Hello under the working directory set below.
            File(folder, "Info.plist").writeText("<plist><dict>\n<key>CFBundleName</key>\n<string>Hello</string>\n</dict></plist>")
            File(folder, "bin/Hello.app/Contents/MacOS/Hello").apply {
                parentFile.mkdirs()
                // A shell script with a known line lets the console check prove that this very
                // file ran; setExecutable is needed for it to start directly.
                writeText("#!/bin/sh\necho hello from the bundle\n")
                setExecutable(true)
            }
            val projectFile = File(folder, "Hello.csproj").path
            solution.runnableProjectsModel.projects.set(listOf(RunnableProject("Hello", "Hello", projectFile, RunnableProjectKind.XamarinMacOS,
                listOf(ProjectOutput("xamarinmac20", File(folder, "bin/Hello.exe").path, File(folder, "bin").path, "")), emptyList(), emptyList(), null)))
            val runManager = RunManager.getInstance(project)
            // The configuration appears only after the model update reaches the frontend, so it is
            // polled.
            waitFor("the Mac default configuration") { runManager.selectedConfiguration != null }
            val settings = runManager.selectedConfiguration!!
            assertEquals(settings.name, "Mac Default")
            val configuration = settings.configuration as XamarinMacConfiguration
            configuration.macParameters.projectFilePath = projectFile
            configuration.macParameters.workingDirectory = File(folder, "bin").path
            // a Mac application runs on a Mac only, and its runner takes it there only
            assertEquals(expectThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }.message, "Cannot run application on this system")
            val run = DefaultRunExecutor.getRunExecutorInstance()
            // single fails unless exactly one registered runner is of this class.
            val runner = ProgramRunner.PROGRAM_RUNNER_EP.extensions.filterIsInstance<XamarinMacProgramRunner>().single()
            assertFalse(runner.canRun(run.id, configuration))

            var handler: ProcessHandler? = null
            var console: ConsoleViewImpl? = null
            // execute is called even though canRun is false, so the launch itself is exercised
            // here; the callback hands over the descriptor's process handler and console.
            runner.execute(ExecutionEnvironment(run, runner, settings, project)) { descriptor ->
                handler = descriptor.processHandler
                console = descriptor.executionConsole as ConsoleViewImpl
            }
            // Waits up to 20 seconds for the process to end.
            assertTrue(handler!!.waitFor(20_000))
            assertTrue(console!!.text.contains("hello from the bundle"), console!!.text)
        }
    }
}
