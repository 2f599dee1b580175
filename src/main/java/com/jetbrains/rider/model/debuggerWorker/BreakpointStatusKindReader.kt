/*
 * An out-of-range int makes the values() indexing throw, so both ends must share the same constant
 * order.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads a BreakpointStatusKind constant by its ordinal
object BreakpointStatusKindReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> = BreakpointStatusKind.values()[buffer.readInt()]
}
