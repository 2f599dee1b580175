/*
 * Decodes a ChangeSignatureState from the buffer by using a stored int as its enum ordinal.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object ChangeSignatureStateReader : Function1<AbstractBuffer, ChangeSignatureState> {
    override fun invoke(it: AbstractBuffer): ChangeSignatureState {
        // An int outside the range of values() throws instead of returning a state.
        return ChangeSignatureState.values().get(it.readInt())
    }
}
