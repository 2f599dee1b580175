/*
 * Reads an enum from its ordinal, indexing the declared constants of RiderKnownColorsSchemeModels
 * with an Int from the buffer.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderKnownColorsEnumReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*> {
        return RiderKnownColorsSchemeModels::class.java.enumConstants[buffer.readInt()]
    }
}
