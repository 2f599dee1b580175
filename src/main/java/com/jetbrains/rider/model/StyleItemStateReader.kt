/*
 * Decodes a StyleItemState from an int ordinal, the inverse of StyleItemStateWriter.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object StyleItemStateReader : Function1<AbstractBuffer, Enum<*>> {
    
    override fun invoke(buffer: AbstractBuffer): Enum<*> {
        val ordinal = buffer.readInt()
        // An int outside the range of constants makes the array lookup throw.
        return StyleItemState::class.java.enumConstants[ordinal]
    }
}
