/*
 * Decodes a version constraint from the single int that the matching enum writer produces.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

// Reads an enum constant by its ordinal.
object RdNuGetVersionConstraintsEnumReader : (AbstractBuffer) -> RdNuGetVersionConstraints {
    override fun invoke(it: AbstractBuffer) : RdNuGetVersionConstraints  {
        val ordinal = it.readInt()
        // An int outside 0 until values().size throws an index exception.
        return RdNuGetVersionConstraints.values()[ordinal]
    }
}
