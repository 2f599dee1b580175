/*
 * Decodes an RdNotificationEntryType by reading one int and using it as an index into the enum's
 * constants.
 */
package com.jetbrains.rider.model.notifications

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdNotificationEntryTypeReader : Function1<AbstractBuffer, RdNotificationEntryType> {
    override fun invoke(it: AbstractBuffer): RdNotificationEntryType = RdNotificationEntryType.values()[it.readInt()]
}
