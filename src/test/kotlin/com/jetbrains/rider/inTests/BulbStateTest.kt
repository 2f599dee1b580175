/*
 * Drives the backend side of TestModel's bulbTestStateInfo through four states. After each one, it
 * waits until TestHost reports the matching BulbItemsTestInfo. TestHost runs over an anonymous
 * protocol host on the front end of a WiredProtocols pair, and the test writes to that pair's back
 * end. The states are set in a fixed order, and the expected reasons show which flag wins when
 * both are set.
 */
package com.jetbrains.rider.inTests

import com.intellij.idea.TestApplication
import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.model.BulbTestState
import com.jetbrains.rider.model.NotReadyTestState
import com.jetbrains.rider.model.ReadyTestState
import com.jetbrains.rider.model.TestModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.util.reactive.Property
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

/** The test host's verdict on the backend's bulb state: only a ready state made neither under the caret's highlighter nor on an invalidated daemon counts as complete. */
class BulbStateTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theVerdictFollowsTheBackendsStateHighlighterFirst() = WiredProtocols().use { wire ->
        TestApplication.boot()
        // The anonymous host has no project and starts with no components.
        val testHost = TestHost(object : IProtocolHost {
            override val id = "test"
            override val lifetime = wire.lifetime
            override val protocol: IProtocol = wire.front
            override val project = Property<Project?>(null)
            override val components = ArrayList<ProtocolComponent>()
        })
        val back = TestModel.create(wire.lifetime, wire.back)
        // Sets the backend state, then polls until the reported verdict equals the expected one.
        // runCatching turns any exception from the query into null, which counts as not matching
        // yet.
        fun verdictOn(state: BulbTestState, complete: Boolean, reason: String) {
            back.bulbTestStateInfo.set(state)
            waitFor("the verdict '$reason'") { runCatching { testHost.getBulbItemsDiagnosticInformation() }.getOrNull() == BulbItemsTestInfo(complete, reason) }
        }
        // A state that is not ready is never complete.
        verdictOn(NotReadyTestState(), false, "BulbItems isn't in ready state.")
        // With both flags set, the reason names the highlighter, so the highlighter check comes
        // before the daemon check.
        verdictOn(ReadyTestState(uponInvalidatedDaemon = true, createdWithHighlighterUnderCaret = true), false, "BulbItems was created by Highlighter Under caret.")
        verdictOn(ReadyTestState(uponInvalidatedDaemon = true, createdWithHighlighterUnderCaret = false), false, "The Daemon was invalidated (QF's isn't collected).")
        // Only a ready state with both flags false is complete, and its reason is empty.
        verdictOn(ReadyTestState(uponInvalidatedDaemon = false, createdWithHighlighterUnderCaret = false), true, "")
    }
}
