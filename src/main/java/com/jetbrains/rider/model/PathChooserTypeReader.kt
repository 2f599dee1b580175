/*
 * Reads a PathChooserType from its int ordinal in the enum's declared constant order; an
 * out-of-range ordinal throws.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

@Suppress("unused")
object PathChooserTypeReader : Function1<AbstractBuffer, PathChooserType> {
    override fun invoke(it: AbstractBuffer): PathChooserType {
        val ordinal = it.readInt()
        return PathChooserType::class.java.enumConstants[ordinal]!!
        }
}
