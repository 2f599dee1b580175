/*
 * Writes an enum value as its ordinal, which the LineSeparators reader turns back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object LineSeparatorsEnumWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>)  {
        stream.writeInt(x.ordinal)
    }
}
