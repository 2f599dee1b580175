/*
 * Checks that the project's runtime host follows the backend's active-runtime property and how
 * each runtime rewrites a command line. Each test sets the property from the solution side of the
 * wired protocol and polls the host until it reflects the new paths. The first test also clears
 * the Mono path; the second builds Mono's command line for a process that waits for a debugger.
 */
package com.jetbrains.rider.runtime

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.RdActiveRuntime
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.dotNetActiveRuntimeModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.runtime.dotNetCore.DotNetCoreRuntimeType
import com.jetbrains.rider.runtime.mono.MonoRuntimeType
import com.jetbrains.rider.runtime.mono.fillWaitingForDebuggerProcessCmd
import com.jetbrains.rider.runtime.msNet.MsNetRuntimeType
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.util.reactive.IOptProperty
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class RiderDotNetActiveRuntimeHostTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * The runtime is used as apply's block, so it patches the command line; the result is the
     * executable followed by the parameters, e.g. Mono on ("/app/App.exe", "-v") gives
     * ["/usr/bin/mono", "/app/App.exe", "-v"].
     */
    private fun DotNetRuntime.commandLineOf(vararg command: String) =
        GeneralCommandLine(*command).apply(this).let { listOf(it.exePath) + it.parametersList.list }

    @Test
    fun theProjectsRuntimesFollowTheBackendAndEachBuildsItsCommandLine() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val host = project.getComponent(RiderDotNetActiveRuntimeHost::class.java)
            // Cast so that the test can set the property itself, as the backend would.
            val active = solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>
            // off Windows only Mono runs .NET Framework programs, and none is known yet
            assertNull(host.getCurrentDotNetRuntime(false))

            // The first path is the dotnet executable, the second Mono's, as the asserts below
            // show.
            active.set(RdActiveRuntime("/usr/share/dotnet/dotnet", "/usr/bin/mono"))
            waitFor("both runtimes on the host") { host.dotNetCoreRuntime != null && host.monoRuntime != null }
            val mono = host.getCurrentDotNetRuntime(false)!!
            assertEquals(mono.type, MonoRuntimeType)
            assertEquals(mono.commandLineOf("/app/App.exe", "-v"), listOf("/usr/bin/mono", "/app/App.exe", "-v"))
            val core = host.dotNetCoreRuntime!!
            assertEquals(core.type, DotNetCoreRuntimeType)
            // The DLL gets the dotnet host in front, matched despite its upper-case extension,
            // while an .exe runs as it is.
            assertEquals(core.commandLineOf("/app/App.DLL", "a"), listOf("/usr/share/dotnet/dotnet", "/app/App.DLL", "a"))
            assertEquals(core.commandLineOf("/app/App.exe", "a"), listOf("/app/App.exe", "a"))
            // The MS .NET runtime is there without any backend value and leaves the command line
            // unchanged.
            assertEquals(host.msNetRuntime.type, MsNetRuntimeType)
            assertEquals(host.msNetRuntime.commandLineOf("/app/App.exe", "a"), listOf("/app/App.exe", "a"))

            // a later update without a path clears that runtime
            active.set(RdActiveRuntime("/usr/share/dotnet/dotnet", null))
            waitFor("Mono cleared") { host.monoRuntime == null }
            // With Mono gone the current runtime is null again, while .NET Core stays.
            assertNull(host.getCurrentDotNetRuntime(false))
            assertNotNull(host.dotNetCoreRuntime)
        }
    }

    @Test
    fun monoWaitsForTheDebuggerWithTheRuntimeArgumentsAheadInTheirOrder() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val host = project.getComponent(RiderDotNetActiveRuntimeHost::class.java)
            (solution.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(null, "/usr/bin/mono"))
            waitFor("Mono on the host") { host.monoRuntime != null }
            // "b c" holds a space and the runtime arguments come as one string, so the assert
            // below shows how each is split or kept.
            val executable = DotNetExecutable("/app/App.exe", "/app", listOf("a", "b c"), true, false,
                mapOf("MONO_LOG_LEVEL" to "debug"), false, {}, null, "--config /app/mono.config", false)
            // The line starts out with a stale executable and argument, so the assert shows they
            // are replaced, not appended to; 55123 is the debugger port.
            val line = host.monoRuntime!!.fillWaitingForDebuggerProcessCmd(GeneralCommandLine("stale", "argument"), executable, 55123)
            assertEquals(listOf(line.exePath) + line.parametersList.list, listOf("/usr/bin/mono", "--config", "/app/mono.config", "--debug",
                "--debugger-agent=transport=dt_socket,server=y,suspend=y,address=127.0.0.1:55123,setpgid=y", "/app/App.exe", "a", "b c"))
            assertEquals(line.workDirectory.path, "/app")
            assertEquals(line.environment, mapOf("MONO_LOG_LEVEL" to "debug"))
        }
    }
}
