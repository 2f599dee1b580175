/*
 * Checks local attach to a Mono process that listens for a debugger. The process is listed with
 * its agent's address, attaching starts a worker session that gets that address and port, and Stop
 * detaches while the process keeps running. The test plays the backend's process enumerator, which
 * reports no .NET Framework processes, and plays the worker through StartedProcesses. The mono
 * process is a copy of /bin/sh, so only its name and command line matter.
 */
package com.jetbrains.rider.debugger.attach

import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.debugger.StartedProcesses
import com.jetbrains.rider.debugger.actions.RiderAttachToLocalProcessAction
import com.jetbrains.rider.debugger.connectTo
import com.jetbrains.rider.debugger.workerSide
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.CalculateProcessesResult
import com.jetbrains.rider.model.MsClrProcessEnumeratorModel
import com.jetbrains.rider.model.debuggerWorker.MonoAttachStartInfo
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.onDispatchedSolution
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.SwingUtilities

class LocalAttachTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aMonoProcessListeningForADebuggerIsListedAttachingHandsTheWorkerItsAddressAndStopDetaches() = StartedProcesses().use { processes ->
        onDispatchedSolution { wire, project, _ ->
            // the backend's part: this machine runs no .NET Framework processes
            val backend = MsClrProcessEnumeratorModel.create(wire.lifetime, wire.connectTo(processes.port("backend")))
            (backend.calculateProcesses as RdCall<Boolean, CalculateProcessesResult>).set { _ -> CalculateProcessesResult(emptyList()) }

            // a real process named mono whose command line says where its debugger agent listens
            val mono = File(processes.folder, "mono").apply { File("/bin/sh").copyTo(this); setExecutable(true) }
            // sh -c takes the argument after the script as its $0, so the --debugger-agent text
            // sits in the command line without affecting the sleep that keeps the process alive.
            val process = ProcessBuilder(mono.path, "-c", "sleep 60; true", "--debugger-agent=transport=dt_socket,address=127.0.0.1:56123,server=y").start()
            try {
                val items = RiderAttachToLocalProcessAction.collectAttachItems(project)
                // single fails unless exactly one item has this process's pid.
                val item = items.single { it.process.pid == process.pid().toInt() }
                // The name shows the agent's address and port taken from the command line.
                assertEquals(item.debugger.debuggerDisplayName, "Mono debugger (127.0.0.1:56123)")

                // chosen in the list
                SwingUtilities.invokeAndWait { item.debugger.attachDebugSession(project, item.process) }
                // Plays the worker that the attach started, returning once the session exists on
                // both sides.
                val debugging = wire.workerSide(processes, project)
                val startInfo = debugging.session.startInfo as MonoAttachStartInfo
                assertEquals(startInfo.address, "127.0.0.1")
                assertEquals(startInfo.port, 56123)

                // Run > Stop detaches from the process attached to (the worker is told to detach, not to end it), which runs on
                val told = java.util.concurrent.CopyOnWriteArrayList<String>()
                // Signals are recorded in a thread-safe list because they arrive on the wire's
                // thread while the test waits.
                debugging.worker.detachTarget.advise(wire.lifetime) { told += "detach" }
                debugging.worker.destroyTarget.advise(wire.lifetime) { told += "destroy" }
                SwingUtilities.invokeAndWait {
                    // The data context answers only the project key.
                    ActionManager.getInstance().getAction("Stop").actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), DataContext { if (it == "project") project else null }))
                }
                waitFor("the worker told") { told.isNotEmpty() }
                // Exactly one detach and no destroy.
                assertEquals(told.toList(), listOf("detach"))
                assertTrue(debugging.xSession.isStopped && process.isAlive)
            } finally {
                // Ends the process whatever the outcome, since detaching left it running.
                process.destroy()
            }
        }
    }
}
