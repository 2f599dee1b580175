/*
 * Encodes an RdUsageKind as its ordinal, the index that RdUsageKindReader looks up.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUsageKindWriter : Function2<AbstractBuffer, RdUsageKind, Unit> {
    override fun invoke(stream: AbstractBuffer, x: RdUsageKind) {
        stream.writeInt(x.ordinal)
    }
}
