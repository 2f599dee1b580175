/*
 * Decodes an AssertMode from a buffer by using the int it reads as an index into the enum's
 * declared constants.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object AssertModeReader : (AbstractBuffer)->AssertMode
{
    override fun invoke(stream: AbstractBuffer): AssertMode
    {
        val ordinal = stream.readInt()

        return AssertMode::class.java.enumConstants.get(ordinal)
    }
}
