/*
 * Encodes any enum as its int ordinal, the form ExecutionCommandKindReader decodes.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object ExecutionCommandKindWriter : (AbstractBuffer, Enum<*>)->Unit {
  override fun invoke(it: AbstractBuffer, x: Enum<*>) {
    it.writeInt(x.ordinal)
  }
}
