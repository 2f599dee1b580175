/*
 * Reads an int and returns the MarkupPreviewState constant at that ordinal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object MarkupPreviewStateReader : (AbstractBuffer) -> Enum<*> {
    override fun invoke(buffer: AbstractBuffer): Enum<*>  {
        val ordinal = buffer.readInt()
        // An ordinal outside the constants array throws instead of returning a value.
        return MarkupPreviewState::class.java.enumConstants[ordinal]
    }
    
}
