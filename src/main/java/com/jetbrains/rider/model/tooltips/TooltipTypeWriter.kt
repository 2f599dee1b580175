/*
 * Writes any enum, not only TooltipType, as a single int ordinal, the form that TooltipTypeReader
 * reads back.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an enum value as its ordinal.
object TooltipTypeWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
