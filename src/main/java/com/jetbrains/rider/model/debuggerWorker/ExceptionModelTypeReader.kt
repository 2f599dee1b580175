/*
 * Decodes an ExceptionModelType from an Int ordinal; an index outside values() throws an
 * out-of-bounds exception.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object ExceptionModelTypeReader   : (AbstractBuffer) -> ExceptionModelType {
    override fun invoke(it: AbstractBuffer): ExceptionModelType {
        return ExceptionModelType.values()[it.readInt()]
    }
}
