/*
 * Encodes an AssertMode as its ordinal int, which is the form AssertModeReader turns back into a
 * constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object AssertModeWriter : (AbstractBuffer, AssertMode)->Unit
{
    override fun invoke(stream: AbstractBuffer, x: AssertMode)
    {
        stream.writeInt(x.ordinal)
    }
}
