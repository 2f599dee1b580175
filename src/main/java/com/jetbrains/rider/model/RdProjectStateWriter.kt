/*
 * Writes an enum's ordinal as an int, the layout RdProjectStateReader reads back.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object RdProjectStateWriter : Function2<AbstractBuffer, Enum<*>, Unit> {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>) {
        return stream.writeInt(x.ordinal)
    }
}
