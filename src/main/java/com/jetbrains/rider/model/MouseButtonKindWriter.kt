/*
 * Writes a MouseButtonKind as its Int ordinal, which MouseButtonKindReader maps back through
 * values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object MouseButtonKindWriter : (AbstractBuffer, MouseButtonKind) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: MouseButtonKind) {
        stream.writeInt(x.ordinal)
    }
}
