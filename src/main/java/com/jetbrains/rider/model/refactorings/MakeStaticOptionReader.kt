/*
 * Decodes a MakeStaticOption from the int ordinal that MakeStaticOptionWriter emits.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads a MakeStaticOption by its ordinal
object MakeStaticOptionReader : (AbstractBuffer) -> MakeStaticOption {
    /**
     * The ordinal indexes the enum constants in declaration order, so both sides must declare
     * MakeStaticOption identically.
     */
    override fun invoke(it: AbstractBuffer): MakeStaticOption {
        val ordinal = it.readInt()
        return MakeStaticOption::class.java.enumConstants[ordinal]
    }
}
