/*
 * This must pair with a writer that emits ordinals, and both ends must share the same constant
 * order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads a BreakpointHitCountModeModel constant by its ordinal
object BreakpointHitCountModeReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> = BreakpointHitCountModeModel.values()[buffer.readInt()]
}
