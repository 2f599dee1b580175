/*
 * Encodes a MarginType as its ordinal, the index MarginTypeReader reads back.
 */
package com.jetbrains.rider.model.uiautomation

import com.jetbrains.rider.framework.base.AbstractBuffer

object MarginTypeWriter   : (AbstractBuffer, MarginType) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: MarginType) {
        stream.writeInt(x.ordinal)
    }
}
