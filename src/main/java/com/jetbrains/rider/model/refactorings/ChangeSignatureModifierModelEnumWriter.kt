/*
 * Emits a ChangeSignatureModifierModel constant as its integer ordinal, the form the matching enum
 * reader expects.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Writes a [ChangeSignatureModifierModel] value as its ordinal.
 */
internal object ChangeSignatureModifierModelEnumWriter : (AbstractBuffer, ChangeSignatureModifierModel) -> (Unit) {
    /**
     * Reordering the enum constants changes the integers written here.
     */
    override fun invoke(stream: AbstractBuffer, x: ChangeSignatureModifierModel) = stream.writeInt(x.ordinal)
}
