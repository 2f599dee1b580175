/*
 * Accepts any enum, not only the hit-count mode, and the matching reader indexes values() with
 * this int.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an enum constant as its ordinal
object BreakpointHitCountModeWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
