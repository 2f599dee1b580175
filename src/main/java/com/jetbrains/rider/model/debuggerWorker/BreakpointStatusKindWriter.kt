/*
 * Accepts any enum, and since an ordinal follows declaration order, reordering the constants
 * changes what is written.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an enum constant as its ordinal
object BreakpointStatusKindWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
