/*
 * Reads a LineSeparators value as an integer index into its declared enum constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object LineSeparatorsEnumReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(it: AbstractBuffer) : Enum<*>  {
        return LineSeparators::class.java.enumConstants[it.readInt()]
    }
}
