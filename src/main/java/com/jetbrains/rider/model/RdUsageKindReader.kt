/*
 * Decodes an RdUsageKind from an int taken as an index into its enum constants; an index outside
 * that array throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdUsageKindReader : Function1<AbstractBuffer, RdUsageKind> {
    override fun invoke(stream: AbstractBuffer): RdUsageKind {
        val index = stream.readInt()
        return RdUsageKind::class.java.enumConstants[index]
    }
}
