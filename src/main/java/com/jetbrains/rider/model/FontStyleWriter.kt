/*
 * The ordinal written here is the index the reader looks up, so both ends must keep the same
 * constant order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

// Writes an enum constant as its ordinal.
object FontStyleWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) = stream.writeInt(x.ordinal)    
}
