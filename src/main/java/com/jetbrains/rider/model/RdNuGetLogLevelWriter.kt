/*
 * Writes any enum value as its int ordinal, which the matching reader uses as a constant index.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdNuGetLogLevelWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>): Unit {
        stream.writeInt(x.ordinal)
    }
}
