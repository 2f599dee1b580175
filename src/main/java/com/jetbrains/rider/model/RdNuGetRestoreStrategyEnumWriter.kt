/*
 * Writes any enum as its ordinal int, pairing with the strategy reader.
 */
package com.jetbrains.rider.model

object RdNuGetRestoreStrategyEnumWriter : (com.jetbrains.rider.framework.base.AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: com.jetbrains.rider.framework.base.AbstractBuffer, x: Enum<*>)  = stream.writeInt(x.ordinal)
}
