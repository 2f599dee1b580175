/*
 * Decodes a RiderDisplayPriority from the Int ordinal that RiderDisplayPriorityWriter emits; a
 * value out of range throws an index exception.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderDisplayPriorityReader : Function1<AbstractBuffer, RiderDisplayPriority> {
    override fun invoke(it: AbstractBuffer): RiderDisplayPriority {
        val intValue = it.readInt()
        return RiderDisplayPriority::class.java.enumConstants[intValue]
    }
}
