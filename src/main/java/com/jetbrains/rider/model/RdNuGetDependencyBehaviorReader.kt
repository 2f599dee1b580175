/*
 * Decodes an enum value that was written as its ordinal integer.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdNuGetDependencyBehaviorReader : (AbstractBuffer)->Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*>  {
        val ordinal = buffer.readInt()
        // The ordinal indexes the constants in declaration order; an out-of-range value throws.
        return RdNuGetDependencyBehavior::class.java.enumConstants[ordinal]
    }
}
