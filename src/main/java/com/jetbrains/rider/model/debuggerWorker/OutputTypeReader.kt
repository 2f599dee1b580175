/*
 * Reads an Int ordinal and returns that OutputType constant; out-of-range values throw.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object OutputTypeReader : ((AbstractBuffer) -> OutputType) {
    override fun invoke(it: AbstractBuffer) : OutputType {
        return OutputType.values()[it.readInt()]
    }
}
