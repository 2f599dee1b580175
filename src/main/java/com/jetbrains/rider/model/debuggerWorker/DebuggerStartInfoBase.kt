/*
 * Abstract base carrying session properties and an immediate-initialization flag, both fixed at
 * construction.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.util.string.IPrintable

abstract class DebuggerStartInfoBase(
  val sessionProperties: SessionProperties,
  val needToBeInitializedImmediately: Boolean
) : IPrintable {
}
