/*
 * Reads an OriginKind as an int ordinal that indexes the enum's declared constants; an
 * out-of-range ordinal throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

@Suppress("unused")
object OriginKindReader : Function1<AbstractBuffer, OriginKind> {
    override fun invoke(it: AbstractBuffer): OriginKind {
        val ordinal = it.readInt()
        return OriginKind::class.java.enumConstants[ordinal]!!
        }
}
