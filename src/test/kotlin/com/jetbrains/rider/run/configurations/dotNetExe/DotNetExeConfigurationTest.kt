/*
 * Tests a DotNetExeConfiguration end to end: validation of an empty configuration and of one that
 * asks for Mono, a round trip through writeExternal and readExternal, and a run through
 * DotNetProgramRunner. The backend reports /bin/echo as its .NET CLI, so the console shows the
 * command line that the assembly was started with.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.idea.TestApplication
import com.jetbrains.rider.debugger.DotNetProgramRunner
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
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

class DotNetExeConfigurationTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun dotNetExecutableIsValidatedSavedReadBackAndRunsItsAssemblyOnTheBackendsDotNetCli() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val folder = Files.createTempDirectory("app").toFile()
            // An empty file is enough, since echo only prints the path it is given.
            val assembly = File(folder, "App.dll").apply { writeText("") }
            // the backend's .NET CLI is a real program here that prints what it is given
            (solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime("/bin/echo", null))
            waitFor("the .NET CLI on the runtime host") { project.getComponent(RiderDotNetActiveRuntimeHost::class.java).dotNetCoreRuntime != null }

            val type = ConfigurationTypeUtil.findConfigurationType(DotNetExeConfigurationType::class.java)
            val runManager = RunManager.getInstance(project)
            val settings = runManager.createConfiguration("App", type.factory)
            val configuration = settings.configuration as DotNetExeConfiguration
            // A fresh configuration has no executable path yet, so validation must fail.
            assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }
            configuration.parameters.exePath = assembly.path
            configuration.parameters.programParameters = "hello \"from dll\""
            configuration.parameters.workingDirectory = folder.path
            configuration.parameters.useMonoRuntime = true
            // Mono is asked for but the backend knows none
            assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }
            // Switched back off so the configuration validates and runs on the .NET CLI.
            configuration.parameters.useMonoRuntime = false

            val element = Element("configuration")
            configuration.writeExternal(element)
            // A second configuration from the same factory shows that the saved element alone
            // restores the parameters.
            val read = runManager.createConfiguration("App", type.factory)
            (read.configuration as DotNetExeConfiguration).readExternal(element)
            read.configuration.checkConfiguration()
            runManager.addConfiguration(read, false)

            val text = runToEnd(project, read, DefaultRunExecutor.getRunExecutorInstance(), DotNetProgramRunner::class.java)
            // Echo prints the assembly path first, then the arguments with their quotes removed,
            // so "from dll" arrives as one argument and prints as from dll.
            assertTrue(text.contains("${assembly.path} hello from dll"), text)
        }
    }
}
