package backend

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.debugger.actions.RiderAttachToLocalProcessAction
import com.jetbrains.rider.debugger.attach.MsNetLocalAttachDebugger
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationType
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.test.framework.waitForFullStartup
import com.jetbrains.rider.util.threading.SpinWait
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.JComponent
import javax.swing.JTabbedPane

/** Debugging on the backend stand-in: the program starts the debugger worker stand-in through the backend command. */
class BackendDebuggerWorkerTest {
    /** Puts a folder on the backend's PATH (and so the worker's) that holds `dotnet`: [script], and opens the demo solution. */
    private fun openDemoWithDotnet(script: String): Project {
        // Each call makes a new temporary folder, so a script written by an earlier test is never
        // found on PATH.
        val bin = Files.createTempDirectory("bin").toFile()
        // The script body is exactly what the caller passes, after a sh shebang line; it must be
        // executable for a PATH lookup to run it.
        File(bin, "dotnet").apply { writeText("#!/bin/sh\n$script\n"); setExecutable(true) }
        // Wraps the current backend command in /usr/bin/env with a PATH that starts with bin, so
        // dotnet resolves to the script first. It is set before openDemo so the backend started by
        // that open receives it. Each call prepends to the property's previous value.
        System.setProperty(RiderEnvironment.backendCommandProperty, "/usr/bin/env PATH=$bin:${System.getenv("PATH")} ${System.getProperty(RiderEnvironment.backendCommandProperty)}")
        val project = openDemo(writeDemo())
        // Full startup is awaited on the UI thread so that the runtime host and run configurations
        // are in place before the test acts.
        onUiThread { waitForFullStartup(project, false) }
        return project
    }

    /**
     * Polls for up to 20 seconds for the project's current debug session and fails with "a debug
     * session" if none appears; the !! relies on the session still being current just after the
     * poll.
     */
    private fun session(project: Project): XDebugSession {
        assertTrue(SpinWait.spinUntil(20_000) { XDebuggerManager.getInstance(project).currentSession != null }, "a debug session")
        return XDebuggerManager.getInstance(project).currentSession!!
    }

    /** Waits for the end of the session's process. */
    private fun XDebugSession.waitEnded() = assertTrue(SpinWait.spinUntil(20_000) { isStopped }, "the session stopped with its process")

    @Test
    fun runDebugRunsTheAssemblyThroughTheDotnetOnThePathShowsItsOutputAndEndsWithIt() = withBackendStandIn {
        // The script echoes its arguments, its working directory and GREETING, so one console line
        // proves the path, arguments, folder and environment used. With folder /tmp/app1 it prints
        // "Hello from /tmp/app1/App.dll --verbose in /tmp/app1 hi".
        val project = openDemoWithDotnet("echo \"Hello from \$@ in \$(pwd) \$GREETING\"")
        // The run can only start once the runtime host reports a .NET Core runtime, here the
        // script found on PATH.
        waitFor("the runtime") { project.getComponent(RiderDotNetActiveRuntimeHost::class.java).dotNetCoreRuntime != null }
        val folder = Files.createTempDirectory("app").toFile()
        val settings = RunManager.getInstance(project).createConfiguration("App", ConfigurationTypeUtil.findConfigurationType(DotNetExeConfigurationType::class.java).factory)
        (settings.configuration as DotNetExeConfiguration).parameters.apply {
            // An empty App.dll is enough, because the script only receives its path as the first
            // argument and never reads it.
            exePath = File(folder, "App.dll").apply { writeText("") }.path
            workingDirectory = folder.path
            programParameters = "--verbose"
            envs = mapOf("GREETING" to "hi")
        }
        onUiThread {
            RunManager.getInstance(project).selectedConfiguration = settings
            // Looks up the Debug executor's action by its id and fires it with a project data
            // context, as the main menu does, so it runs the configuration selected just above.
            ActionManager.getInstance().getAction(DefaultDebugExecutor.EXECUTOR_ID)
                .actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), SimpleDataContext.getProjectContext(project)))
        }
        val session = session(project)
        // The script exits as soon as it has echoed, so the session must stop together with it.
        session.waitEnded()
        val console = session.consoleView as ConsoleViewImpl
        // Output may arrive after the stop, so the console is polled for 5 more seconds; its text
        // becomes the failure message.
        assertTrue(SpinWait.spinUntil(5_000) { console.text.contains("Hello from ${folder.path}/App.dll --verbose in ${folder.path} hi") }, console.text)
    }

    @Test
    fun attachingToAListedProcessStartsTheWorkerForItsBitnessAndTheSessionEndsWithTheProcess() = withBackendStandIn {
        // The dotnet script on the backend's PATH only replaces itself with a 30 second sleep.
        val project = openDemoWithDotnet("exec sleep 30")
        // A copy of sleep named dotnet in its own folder makes the started process appear as
        // dotnet, the process the .NET attach debugger should be offered for.
        val dotnet = File(Files.createTempDirectory("bin").toFile(), "dotnet").apply { File("/bin/sleep").copyTo(this); setExecutable(true) }
        // The 30 second sleep keeps the process alive long enough for the attach and the checks
        // below.
        val process = ProcessBuilder(dotnet.path, "30").start()
        try {
            // Run > Attach to Process: the process, chosen in the list
            val item = RiderAttachToLocalProcessAction.collectAttachItems(project).single { it.process.pid == process.pid().toInt() && it.debugger is MsNetLocalAttachDebugger }
            // The item is the single attach entry whose pid matches and whose debugger is an
            // MsNetLocalAttachDebugger; single fails if there is no match or more than one. The
            // attach is started on the UI thread.
            onUiThread { item.debugger.attachDebugSession(project, item.process) }
            val session = session(project)
            // the worker watches it
            val tabs = session.runContentDescriptor!!.component as JTabbedPane
            // The Debug Output tab is located by its title in the run content's tabbed pane, and
            // its console is searched for inside that tab.
            val debugOutput = find<ConsoleViewImpl>(tabs.getComponentAt(tabs.indexOfTab("Debug Output")) as JComponent)!!
            assertTrue(SpinWait.spinUntil(5_000) { debugOutput.text.contains("Debugger attached") }, debugOutput.text)
            // The debugged process must still be alive right after attaching, so the later stop
            // can only come from its end.
            assertTrue(!session.debugProcess.processHandler.isProcessTerminated)
            // Killing the process must be enough to end the session, which waitEnded then checks.
            process.destroy()
            session.waitEnded()
        } finally {
            // Also runs when an assertion above fails, so the sleeping process never outlives the
            // test.
            process.destroy()
        }
    }
}
