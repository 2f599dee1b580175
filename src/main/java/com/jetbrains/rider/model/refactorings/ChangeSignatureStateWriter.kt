/*
 * Encodes a ChangeSignatureState as its ordinal, so both sides must declare the constants in the
 * same order.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object ChangeSignatureStateWriter : Function2<AbstractBuffer, ChangeSignatureState, Unit> {
    override fun invoke(stream: AbstractBuffer, x: ChangeSignatureState) {
        stream.writeInt(x.ordinal)
    }
}
