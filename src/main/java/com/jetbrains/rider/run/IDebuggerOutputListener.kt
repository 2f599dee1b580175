/*
 * Callback for debugger output messages; by default each message is ignored.
 */
package com.jetbrains.rider.run

import com.jetbrains.rider.model.debuggerWorker.OutputMessage

interface IDebuggerOutputListener {
    fun onOutputMessageAvailable(message: OutputMessage) {}
    fun debuggerOutput(message: OutputMessage) = onOutputMessageAvailable(message)
}
