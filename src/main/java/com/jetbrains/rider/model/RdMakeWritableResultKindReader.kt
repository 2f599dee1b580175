/*
 * Decodes an RdMakeWritableResultKind from an int ordinal by indexing values(); an id outside that
 * array throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdMakeWritableResultKindReader : Function1<AbstractBuffer, RdMakeWritableResultKind> {
    override fun invoke(it: AbstractBuffer): RdMakeWritableResultKind {
        val ordinal = it.readInt()
        return RdMakeWritableResultKind.values()[ordinal]
    }
}
