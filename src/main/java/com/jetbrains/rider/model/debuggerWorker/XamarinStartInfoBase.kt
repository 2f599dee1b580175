/*
 * Abstract start info that adds a port; the other two arguments go to DebuggerStartInfoBase.
 */
package com.jetbrains.rider.model.debuggerWorker

abstract class XamarinStartInfoBase (
    val port: Int,
    sessionProperties: SessionProperties,
    needToBeInitializedImmediately: Boolean
) : DebuggerStartInfoBase(sessionProperties, needToBeInitializedImmediately)
