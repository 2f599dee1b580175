/*
 * Decodes a CheckboxState by indexing values() with an int read from the buffer, matching
 * CheckboxStateWriter.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

object CheckboxStateReader : Function1<AbstractBuffer, com.jetbrains.rider.model.refactorings.CheckboxState> {
    override fun invoke(it: AbstractBuffer): com.jetbrains.rider.model.refactorings.CheckboxState {
        // Reordering the CheckboxState constants changes which state every stored int maps to.
        return CheckboxState.values().get(it.readInt())
    }
}
