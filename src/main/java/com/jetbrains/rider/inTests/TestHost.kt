/*
 * Exposes the protocol's test model to test code: its readiness, a sync impulse, changes to
 * settings and diagnostics about collected bulb items. Every setting change and every reset is
 * logged through the shared framework logger. Construction asserts that a unit or playback test
 * mode is active.
 */
package com.jetbrains.rider.inTests

import com.jetbrains.rider.model.NotReadyTestState
import com.jetbrains.rider.model.RdTestSettingsEntry
import com.jetbrains.rider.model.ReadyTestState
import com.jetbrains.rider.model.TestModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.syncFromBackendWithoutGateway
import com.jetbrains.rider.util.reactive.hasTrueValue

import org.apache.commons.logging.Log
import org.apache.commons.logging.LogFactory

class TestHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    private val frameworkLogger: Log = LogFactory.getLog(InTestsConstants.frameworkLoggerName)

    private val model = TestModel.create(lifetime, protocol)
    init {
        assert(getApplication().isUnitTestMode || getApplication().isPlayBackTestMode,
            { "This component must be instantiated only in some test mode" })
    }

    /**
     * True only when the model's ready property holds a true value.
     */
    fun isReady(): Boolean {
        return model.ready.hasTrueValue
    }

    fun sendSyncImpulse() {
        assert(getApplication().isUnitTestMode || getApplication().isPlayBackTestMode,
            { "This method can be used only in unit test mode" })
        model.syncImpulse.syncFromBackendWithoutGateway(Unit, protocol, lifetime)
    }

    fun setSetting(key: String, value: String) {
        model.setSetting.syncFromBackendWithoutGateway(RdTestSettingsEntry(key, value), protocol, lifetime)
        frameworkLogger.info("Setup settings $key = '$value'")
    }

    fun resetAllSettings() {
        model.resetAllSettings.syncFromBackendWithoutGateway(Unit, protocol, lifetime)
        frameworkLogger.info("Remove all settings")
    }

    /**
     * Maps the backend's state to a verdict. A ready state counts as complete unless it was
     * created by the highlighter under the caret or after the daemon was invalidated, checked in
     * that order; a not-ready state counts as incomplete.
     */
    fun getBulbItemsDiagnosticInformation(): BulbItemsTestInfo {
        val v = model.bulbTestStateInfo.valueOrNull
        return when (v) {
            is ReadyTestState ->
                if (v.createdWithHighlighterUnderCaret)
                    BulbItemsTestInfo(false, "BulbItems was created by Highlighter Under caret.")
                else if (v.uponInvalidatedDaemon)
                    BulbItemsTestInfo(false, "The Daemon was invalidated (QF's isn't collected).")
                else
                    BulbItemsTestInfo(true, "")
            is NotReadyTestState ->
                BulbItemsTestInfo(false, "BulbItems isn't in ready state.")
            else -> throw IllegalArgumentException("Unexpected type: ${v?.javaClass?.simpleName ?: "NULL"}")
        }
    }
}

/** Puts the test host on a protocol host only when the application runs tests or plays one back. */
class TestHostFactory : com.jetbrains.rider.protocol.ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost) =
        if (getApplication().isUnitTestMode || getApplication().isPlayBackTestMode) TestHost(protocolHost) else null
}
