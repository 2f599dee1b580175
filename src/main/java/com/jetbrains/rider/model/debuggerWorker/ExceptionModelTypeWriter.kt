/*
 * Encodes an ExceptionModelType as its ordinal Int, so the constant order must match the reader's
 * values() on both sides.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object ExceptionModelTypeWriter   : (AbstractBuffer, ExceptionModelType) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: ExceptionModelType) {
        stream.writeInt(x.ordinal)
    }
}
