/*
 * Writes an OriginKind as its int ordinal, which OriginKindReader maps back to the constant.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

@Suppress("unused")
object OriginKindWriter : Function2<AbstractBuffer, OriginKind, Unit> {
    override fun invoke(stream: AbstractBuffer, x: OriginKind)  {
        stream.writeInt(x.ordinal)
    }
}
