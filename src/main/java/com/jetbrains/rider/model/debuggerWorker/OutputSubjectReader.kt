/*
 * Reads an Int ordinal and returns that OutputSubject constant; out-of-range values throw.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object OutputSubjectReader : ((AbstractBuffer) -> OutputSubject) {
    override fun invoke(it: AbstractBuffer) : OutputSubject {
        return OutputSubject.values()[it.readInt()]
    }
}
