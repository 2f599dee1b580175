/*
 * Runs models over a real socket between a front end, whose scheduler is the program's
 * RdDispatcher, and a back end on its own SingleThreadScheduler. Each test boots the application
 * before making the wire. Teardown closes the wire before disposing the application. Front-end
 * values are touched through onUiThread and back-end ones through wire.onBack, so each model is
 * used on its own scheduler's thread.
 */
package com.jetbrains.rider.model

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.BuildParameters
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.protocol.IPermittedModalities
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.threading.SingleThreadScheduler
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.BeforeMethod
import org.testng.annotations.Test
import java.awt.Frame
import javax.swing.JDialog
import javax.swing.SwingUtilities

/** Models crossing the socket wire between the front end on the program's dispatcher and a back end on its own thread. */
class WireDeliveryTest {
    private lateinit var wire: WiredProtocols

    @BeforeMethod
    fun wire() {
        TestApplication.boot()
        // The front scheduler is the program's dispatcher, so the application is booted on the
        // line before.
        wire = WiredProtocols(backScheduler = { SingleThreadScheduler(it, "back") }) { RdDispatcher(it) }
    }

    @AfterMethod
    fun tearDown() {
        wire.close()
        TestApplication.dispose()
    }

    @Test
    fun aListInASolutionsExtensionCrossesBothWays() {
        val frontModel = onUiThread { SolutionModel.create(wire.lifetime, wire.front) }
        // The back end's model and solution are made on the back thread, and the solution is
        // returned so later back-side steps can reach it.
        val back = wire.onBack {
            Solution(RdOpenExistingSolution("/work/Demo.sln", true)).also { SolutionModel.create(wire.lifetime, wire.back).solutions[1] = it }
        }
        waitFor("the solution") { onUiThread { frontModel.solutions[1] != null } }
        val front = onUiThread { frontModel.solutions[1]!!.roslynFrontendModel }

        // Back to front: the back end's add must show on the front end as the only element.
        wire.onBack { back.roslynFrontendModel.roslynErrors.add("CS0103") }
        waitFor("the backend's error") { onUiThread { front.roslynErrors.toList() == listOf("CS0103") } }
        onUiThread { front.roslynErrors.add("CS0246") }
        // Front to back: the front end's add is appended after the back end's, so the back end
        // must see both in that order.
        waitFor("the front end's error") { wire.onBack { back.roslynFrontendModel.roslynErrors.toList() } == listOf("CS0103", "CS0246") }
    }

    @Test
    fun aBuildResultThatCameUnderAModalDialogBeforeItsModalityWasAllowedIsDelivered() {
        // boot = false because wire() has already booted the application.
        val host = openProjectOn(wire, boot = false).getComponent(BuildHost::class.java)
        wire.onBack {
            val model = BuildModel.create(wire.lifetime, wire.back)
            // ready is set to true before it is published, so the front end first sees a build
            // model that is already ready.
            val ready = BuildModelReady().apply { ready.set(true) }
            model.buildModelReady.set(ready)
            // the backend answers this call after a whole build: its session, the session's result and its end
            @Suppress("UNCHECKED_CAST")
            (model.dumpBuildReasons as RdCall<Unit, String>).set { _ ->
                val session = BuildSession(BuildTarget())
                // Session set, result fired, session cleared: all three are sent before the call's
                // answer, in that order.
                ready.buildSession.set(session)
                (session.result as ISignal<BuildResult>).fire(BuildResult(BuildResultKind.Successful, false))
                ready.buildSession.set(null)
                "built"
            }
        }
        // Builds are only requested once the host reports that the backend's build model is ready.
        waitFor("the backend to offer builds") { onUiThread { host.ready.value } }

        val results = ArrayList<BuildResultKind>()
        var beforeAllowed: List<BuildResultKind>? = null
        onUiThread {
            // requestBuild must accept the request, and its callback collects each result kind.
            assertTrue(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) })
            // A modal dialog with no owner. Making it visible blocks this UI block until it is
            // disposed, while the invokeLater below runs inside the dialog's loop.
            val dialog = JDialog(null as Frame?, true)
            SwingUtilities.invokeLater {
                // the answer comes after the build's messages, which wait while the dialog's modality isn't allowed
                host.buildModel.dumpBuildReasons.sync(Unit)
                // The snapshot is taken after the answer arrived but before the modality is
                // allowed, so the build result must not have been delivered yet.
                beforeAllowed = results.toList()
                IPermittedModalities.getInstance().allowPumpProtocolUnderCurrentModality()
                // Pumps messages until a result is collected or the 5_000 limit runs out.
                pumpMessages(5_000) { results.isNotEmpty() }
                dialog.dispose()
            }
            dialog.isVisible = true
        }
        // The empty snapshot and the single Successful result together show that the result was
        // held back and then delivered once.
        assertEquals(beforeAllowed, emptyList<BuildResultKind>())
        assertEquals(results, listOf(BuildResultKind.Successful))
    }
}
