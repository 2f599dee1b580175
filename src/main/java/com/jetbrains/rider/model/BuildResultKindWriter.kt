/*
 * Writes any enum value as its Int ordinal, the form BuildResultKindReader decodes.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

val BuildResultKindWriter : (AbstractBuffer, Enum<*>) -> Unit  = {
    stream, x->
    stream.writeInt(x.ordinal)
}
