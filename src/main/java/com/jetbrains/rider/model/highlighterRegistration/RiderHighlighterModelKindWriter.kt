/*
 * Encodes a RiderHighlighterModelKind as its Int ordinal, which ties stored data to the enum's
 * declaration order.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderHighlighterModelKindWriter : Function2<AbstractBuffer, RiderHighlighterModelKind, Unit> {
    override fun invoke(stream: AbstractBuffer, x: RiderHighlighterModelKind) {
        stream.writeInt(x.ordinal)
    }
}
