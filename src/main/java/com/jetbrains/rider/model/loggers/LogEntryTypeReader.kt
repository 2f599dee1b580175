/*
 * Reads a LogEntryType from a buffer by using a stored int as an index into the enum's values.
 */
package com.jetbrains.rider.model.loggers

import com.jetbrains.rider.framework.base.AbstractBuffer

object LogEntryTypeReader : ((AbstractBuffer) -> LogEntryType){
    override fun invoke(buffer : AbstractBuffer) : LogEntryType { return LogEntryType.values()[buffer.readInt()] }
}
