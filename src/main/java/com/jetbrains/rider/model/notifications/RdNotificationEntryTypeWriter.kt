/*
 * Encodes an RdNotificationEntryType as its ordinal int, which is the form
 * RdNotificationEntryTypeReader and RdNotificationEntry.read expect back.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdNotificationEntryTypeWriter : Function2<AbstractBuffer, RdNotificationEntryType, Unit> {
    override fun invoke(stream: AbstractBuffer, x: RdNotificationEntryType)  {
        stream.writeInt(x.ordinal)
    }
}
