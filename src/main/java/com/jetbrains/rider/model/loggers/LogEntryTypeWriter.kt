/*
 * Writes a LogEntryType to a buffer as its ordinal, the form LogEntryTypeReader expects.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.base.AbstractBuffer

object LogEntryTypeWriter : ((AbstractBuffer, LogEntryType) -> (Unit)){
    override fun invoke(stream : AbstractBuffer, x : LogEntryType){stream.writeInt(x.ordinal)}
}
