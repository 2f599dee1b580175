/*
 * Decodes an RdNuGetNotificationMode by reading an int and using it as an index into the enum's
 * declared constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdNuGetNotificationModeReader : Function1<AbstractBuffer, Enum<*>> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        return RdNuGetNotificationMode::class.java.enumConstants[ordinal]
    }
}
