/*
 * Writes an enum value as its ordinal int, the form the reader expects.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdSolutionStateWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {stream.writeInt(x.ordinal)}
}
