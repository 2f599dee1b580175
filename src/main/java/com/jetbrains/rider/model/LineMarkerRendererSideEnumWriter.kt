/*
 * Writes any enum value as its ordinal integer, the form the matching reader expects.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object LineMarkerRendererSideEnumWriter : (AbstractBuffer, Enum<*>) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: Enum<*>)  {
        stream.writeInt(x.ordinal)
    }
}
