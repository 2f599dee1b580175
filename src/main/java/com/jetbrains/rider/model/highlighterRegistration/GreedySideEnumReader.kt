/*
 * Reads an int and returns the `GreedySide` constant at that ordinal, reversing
 * `GreedySideEnumWriter`.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object GreedySideEnumReader : ((AbstractBuffer) -> GreedySide) {
    override fun invoke(it: AbstractBuffer): GreedySide {
        return GreedySide::class.java.enumConstants.get(it.readInt())
    }
}
