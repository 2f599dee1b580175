/*
 * Encodes a RiderDisplayPriority as its Int ordinal, so reordering the enum's constants changes
 * what stored values mean.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderDisplayPriorityWriter : Function2<AbstractBuffer, RiderDisplayPriority, Unit> {
    override fun invoke(stream: AbstractBuffer, x: RiderDisplayPriority) {
        stream.writeInt(x.ordinal)
    }
}
