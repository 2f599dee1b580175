/*
 * Decodes an ExecutionCommandKind from an int ordinal that indexes the enum's constants in
 * declaration order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object ExecutionCommandKindReader : (AbstractBuffer)->Enum<*> {
  override fun invoke(it: AbstractBuffer): Enum<*> {
    return ExecutionCommandKind::class.java.enumConstants[it.readInt()]
  }
}
