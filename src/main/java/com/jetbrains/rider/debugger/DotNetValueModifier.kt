/*
 * Writes a new value into a debugger variable by sending its object id and the typed expression
 * text to the backend's `setValue` call. The task outcome is forwarded to the platform callback,
 * and the subscription ends with the value's lifetime.
 */
package com.jetbrains.rider.debugger

import com.intellij.xdebugger.frame.XValueModifier
import com.jetbrains.rider.framework.RdTaskResult
import com.jetbrains.rider.model.debuggerWorker.SetValueArg

class DotNetValueModifier(private val value : DotNetNamedValue) : XValueModifier() {
    override fun setValue(expression: String, callback: XModificationCallback) {
        value.frame.context.setValue.start(SetValueArg(value.objectProxy.id, expression)).result.advise(value.lifetime){ taskResult ->
            if(taskResult is RdTaskResult.Success){
                callback.valueModified()
            } else if (taskResult is RdTaskResult.Cancelled){
                callback.errorOccurred("Operation was cancelled")
            } else if (taskResult is RdTaskResult.Fault){
                // A fault without a message still reports a generic error, so the callback is
                // always told something.
                callback.errorOccurred(taskResult.error.message?: "Unable to edit value of element")
            }
        }
    }
}
