/*
 * Checks the wiring between the frontend protocol, the backend host process and the UI thread,
 * with each test booting a test application. One test opens a solution from a temporary .sln
 * passed at boot. It waits on the UI thread for the solution, the solution host and the shell host
 * to report ready, then closes the project and disposes the application, and checks that every
 * lifetime ends and the backend process exits. Another points the backend command at a shell
 * script that never exits and checks that the process is ended after its lifetime is terminated.
 * The third plays the backend side of a socket wire through wiredBackend to show that messages
 * wait under a modal dialog until that modality is allowed, and the last checks that the
 * dispatcher runs queued work on the UI thread only.
 */
package com.jetbrains.rider.protocol

import backend.BackendScheduler
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.application.ModalityState
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.serverPort
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.components.SolutionHost
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.run.WarmProtocolTest
import com.jetbrains.rider.run.useBackendStandIn
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.getLifetime
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.util.reactive.IScheduler
import org.testng.Assert.*
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit
import javax.swing.JDialog
import javax.swing.SwingUtilities

class ProtocolGlueTest : WarmProtocolTest() {
    /**
     * Passed to every TestApplication.boot call in this class.
     */
    private val descriptors = "META-INF/plugin.xml"

    /** A backend-side protocol connected to the frontend protocol's port, with its shell model. */
    private fun wiredBackend(lifetime: Lifetime, frontend: IProtocol): Pair<IScheduler, CompletableFuture<RdShellModel>> {
        // This one scheduler drives both the socket client and the protocol, so any change to a
        // backend-side model must be queued on it, as the modal-dialog test does.
        val scheduler = BackendScheduler()
        // Connects as a client to the port the frontend protocol's wire is serving on, so the two
        // protocols talk over a real socket.
        val protocol = Protocol(Serializers(), Identities(), scheduler, SocketWire.Client(lifetime, scheduler, frontend.wire.serverPort))
        val model = CompletableFuture<RdShellModel>()
        // The model is created inside a task on the backend scheduler, and the future completes
        // only when that task runs; callers block on get with a timeout.
        scheduler.queue { model.complete(RdShellModel.create(lifetime, protocol)) }
        return scheduler to model
    }

    @Test
    fun solutionFromTheCommandLineLoadsOverTheWireAndClosingEndsItsHostAndProcess() {
        // A new temporary directory keeps each run's solution file apart from earlier runs.
        val sln = File(Files.createTempDirectory("sln").toFile(), "App.sln")
        sln.writeText("Project(\"{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}\") = \"App\", \"App\\App.csproj\", \"{1}\"\nEndProject\n")
        // Passing the path to boot acts as the command line, and the !! fails the test if boot
        // opened no project.
        val project = TestApplication.boot(sln.path, descriptors = descriptors).project!!

        val host = project.protocolHost as ProtocolHost
        val solutionModel = host.components.filterIsInstance<SolutionHost>().single().model
        // pumpMessages is run on the UI thread and polls its condition while processing events; it
        // yields false if the condition does not hold within the given milliseconds.
        onUiThread {
            assertTrue(pumpMessages(30_000) { project.solution.isLoaded.valueOrNull == true }, "solution reported loaded")
            // hasBackedSolution is set by the backend over the wire, so it can lag behind the
            // frontend's isLoaded and gets its own wait.
            assertTrue(pumpMessages(10_000) { solutionModel.hasBackedSolution.valueOrNull == true })
            assertTrue(host.components.filterIsInstance<ShellHost>().single().isReady.value)
        }
        assertEquals(project.solution.solutionOpenStrategy.solutionFilePath, sln.path)
        assertSame(project.protocol, host.protocol)
        assertSame(host.project.value, project)

        // The lifetime is taken before closing, so it can still be checked once the project is
        // gone.
        val projectLifetime = project.getLifetime()
        onUiThread {
            ProjectManager.getInstance().closeProject(project)
            // This is checked right after closeProject with no pumping, so the project lifetime
            // must end synchronously inside the close.
            assertTrue(projectLifetime.isTerminated)
            assertNull(host.project.value)
            // The backend's answer arrives asynchronously, so this waits while pumping messages
            // rather than checking once.
            assertTrue(pumpMessages(10_000) { solutionModel.hasBackedSolution.valueOrNull == false }, "backend closed the solution")
        }

        // The handler is taken before dispose so the process can still be waited on after the host
        // is torn down.
        val process = host.resharperProcess.resharperProcessHandler
        TestApplication.dispose()
        assertTrue(host.lifetime.isTerminated)
        // waitFor(10_000) bounds the wait to ten seconds, and isProcessTerminated confirms the
        // process really ended rather than the wait timing out.
        assertTrue(process.waitFor(10_000) && process.isProcessTerminated, "backend process ended")
    }

    @Test
    fun aHostThatDoesNotExitAtShutdownIsKilledWithinSeconds() {
        TestApplication.boot(descriptors = descriptors)
        // exec replaces the shell with sleep, so the started process itself hangs for 600 seconds,
        // far longer than the bounds used below.
        val script = File(Files.createTempDirectory("bin").toFile(), "hang.sh").apply { writeText("exec sleep 600\n") }
        // Set just before the process is constructed, so that construction launches the script.
        System.setProperty(RiderEnvironment.backendCommandProperty, "/bin/sh ${script.path}")
        val definition = Lifetime.create(Lifetime.Eternal)
        // The finally block runs useBackendStandIn whether or not construction throws.
        val process = try { onUiThread { ReSharperProcess(definition.lifetime, 0) } } finally { useBackendStandIn() }
        val handler = process.resharperProcessHandler
        try {
            // Terminating the lifetime starts the host's shutdown.
            definition.terminate()
            // process.waitFor runs on another thread with a 30-second bound, so a host that never
            // stops fails the test with a timeout instead of blocking it.
            CompletableFuture.runAsync { process.waitFor() }.get(30, TimeUnit.SECONDS)
            assertTrue(handler.waitFor(10_000), "the hung host was killed")
        } finally {
            // Destroying the process in finally keeps the sleep from outliving a failed test.
            handler.destroyProcess()
        }
    }

    @Test
    fun protocolMessagesWaitUnderAModalDialogUntilItsModalityIsAllowed() {
        TestApplication.boot(descriptors = descriptors)
        val definition = Lifetime.create(Lifetime.Eternal)
        try {
            // the test plays the backend on the other end of a frontend protocol's wire
            val frontend = onUiThread { ProtocolManager.createProtocol(definition.lifetime) }
            val backend = wiredBackend(definition.lifetime, frontend)
            val frontendShell = onUiThread { RdShellModel.create(definition.lifetime, frontend) }
            // Blocks for up to ten seconds until the backend scheduler has run the model creation
            // queued in wiredBackend.
            val backendShell = backend.second.get(10, TimeUnit.SECONDS)

            // A modal dialog with no owner frame.
            val dialog = onUiThread { JDialog(null as java.awt.Frame?, "modal", true) }
            // Showing a modal dialog blocks until it closes, so the call is posted with
            // invokeLater instead of being made here.
            application.invokeLater({ dialog.isVisible = true }, ModalityState.NON_MODAL)
            assertTrue(pumpMessages(10_000) { dialog.isShowing })

            // The change is queued on the backend scheduler, which owns the backend-side model,
            // and is then sent to the frontend over the wire.
            backend.first.queue { (backendShell.initialized as IOptProperty<Boolean>).set(true) }
            // One second of pumping without the value arriving counts as the message being held
            // back.
            assertFalse(pumpMessages(1_000) { frontendShell.initialized.valueOrNull == true }, "held back while the dialog is up")

            // ModalityState.any() lets this runnable run while the dialog is still up, and it
            // allows protocol pumping under the current modality.
            application.invokeLater({ IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality() }, ModalityState.any())
            assertTrue(pumpMessages(10_000) { frontendShell.initialized.valueOrNull == true }, "handled once the dialog's modality is allowed")
            // The dialog is still showing, so the message was handled under its modality and not
            // after it closed.
            assertTrue(dialog.isShowing)
            onUiThread { dialog.dispose() }
        } finally {
            // Ending the lifetime tears down both protocols and the socket between them, even if
            // an assertion failed.
            definition.terminate()
        }
    }

    @Test
    fun dispatcherRunsProtocolWorkOnTheUiThreadOnly() {
        TestApplication.boot(descriptors = descriptors)
        // The cast throws if the warm protocol's scheduler is of another type.
        val dispatcher = application.warmProtocol.scheduler as RdDispatcher
        // The test body runs off the UI thread, so the thread check must throw here.
        assertThrows(IllegalStateException::class.java) { dispatcher.assertThread() }
        val ranOn = CompletableFuture<Thread>()
        // If assertThread threw inside the task, ranOn would never complete, and the get below
        // would time out.
        dispatcher.queue { dispatcher.assertThread(); ranOn.complete(Thread.currentThread()) }
        assertTrue(SwingUtilities.isEventDispatchThread().not())
        val thread = ranOn.get(10, TimeUnit.SECONDS)
        // Compares by identity with the thread that onUiThread runs on, proving the queued task
        // ran on the UI thread.
        assertTrue(onUiThread { Thread.currentThread() } === thread)
    }
}
