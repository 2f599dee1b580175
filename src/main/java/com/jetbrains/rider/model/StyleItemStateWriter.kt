/*
 * Encodes a StyleItemState as its ordinal, so the order of the constants fixes the values sent.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object StyleItemStateWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        return stream.writeInt(x.ordinal)
    }
}
