/*
 * Maps the next int in a buffer to the TooltipType at that ordinal, and out-of-range ints make the
 * indexing throw.
 */
package com.jetbrains.rider.model.tooltips

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads a TooltipType from its ordinal.
object TooltipTypeReader : Function1<AbstractBuffer, TooltipType> {
    
    override fun invoke(it: AbstractBuffer): TooltipType {
        return TooltipType.values()[it.readInt()]
    }
}
