/*
 * Writes an OutputSubject as its Int ordinal, the form that OutputSubjectReader decodes.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.base.AbstractBuffer

object OutputSubjectWriter : ((AbstractBuffer, OutputSubject) -> Unit) {
    override fun invoke(stream: AbstractBuffer, x: OutputSubject) {
        stream.writeInt(x.ordinal)
    }
}
