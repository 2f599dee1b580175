/*
 * Reads a MouseButtonKind as an Int ordinal indexed into values(); an out-of-range ordinal throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object MouseButtonKindReader : (AbstractBuffer) -> MouseButtonKind {
    override fun invoke(buffer: AbstractBuffer): MouseButtonKind {
        val ordinal = buffer.readInt()
        return MouseButtonKind.values()[ordinal]
    }
}
