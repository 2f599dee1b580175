/*
 * Exposes DebuggerWorkerConnectionHelperModel as a Solution extension, created through
 * getOrCreateExtension under its key.
 */
package com.jetbrains.rider.model

val Solution.debuggerWorkerConnectionHelperModel: DebuggerWorkerConnectionHelperModel get() = getOrCreateExtension("debuggerWorkerConnectionHelperModel", DebuggerWorkerConnectionHelperModel::class.java) { DebuggerWorkerConnectionHelperModel() }
