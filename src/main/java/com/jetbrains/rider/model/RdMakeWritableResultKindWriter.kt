/*
 * Encodes any enum as its ordinal int, which the matching reader indexes back into values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdMakeWritableResultKindWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        stream.writeInt(x.ordinal)
    }
}
