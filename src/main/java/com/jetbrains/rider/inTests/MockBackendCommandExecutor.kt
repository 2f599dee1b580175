/*
 * Lets test code run commands on a mock backend model, either blocking until the result arrives or
 * starting them without waiting. The model is created only in unit test mode, so both methods
 * require that mode.
 */
package com.jetbrains.rider.inTests

import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.testFramework.MockBackendModel
import com.jetbrains.rider.model.testFramework.TestCommand
import com.jetbrains.rider.protocol.getProtocol
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.lifetime.Lifetime

// Sends test commands through the mock backend model; usable in unit test mode only
class MockBackendCommandExecutor(project: Project) : LifetimedProjectComponent(project) {
    private lateinit var mockModel: MockBackendModel

    init {
        if (getApplication().isUnitTestMode) {
            mockModel = MockBackendModel.create(componentLifetime, project.getProtocol())
        }
    }

    // Waits for command to execute
    fun sendCommand(cmd: TestCommand, continuation: (() -> Unit)?) {
        assert(getApplication().isUnitTestMode)

        // The continuation runs once, after the command has started, so it can act while the
        // command is still pending.
        var needMakeContinuation = true
        val lifetimeDef = Lifetime.create(Lifetime.eternal)
        val lifetime = lifetimeDef.lifetime

        mockModel.executeCommand.start(cmd).result.advise(lifetime) {
            lifetimeDef.terminate()
        }

        // Pumps messages in slices of 100 until the result handler terminates the lifetime; the
        // loop has no timeout.
        while (!lifetimeDef.isTerminated) {
            if (needMakeContinuation) {
                continuation?.invoke()
                needMakeContinuation = false
            } else {
                pumpMessages(100)
            }
        }
    }

    // Non blocking operation
    fun beginSendCommand(cmd: TestCommand) {
        assert(getApplication().isUnitTestMode)
        mockModel.executeCommand.start(cmd)
    }
}
