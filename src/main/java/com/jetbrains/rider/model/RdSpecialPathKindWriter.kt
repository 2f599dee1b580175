/*
 * Writes an enum value as its ordinal int, for RdSpecialPathKindReader to decode.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdSpecialPathKindWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {stream.writeInt(x.ordinal)}
}
