/*
 * Writes an OutputType as its Int ordinal, the form that OutputTypeReader decodes.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object OutputTypeWriter : ((AbstractBuffer, OutputType) -> Unit) {
    override fun invoke(stream: AbstractBuffer, x: OutputType) {
        stream.writeInt(x.ordinal)
    }
}
