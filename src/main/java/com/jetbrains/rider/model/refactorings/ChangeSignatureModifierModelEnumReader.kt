/*
 * Turns an integer read from the buffer into a ChangeSignatureModifierModel constant by indexing
 * the enum's values array.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Reads a [ChangeSignatureModifierModel] value from its ordinal.
 */
internal object ChangeSignatureModifierModelEnumReader : (AbstractBuffer) -> (ChangeSignatureModifierModel) {
    /**
     * An ordinal outside the values array throws an index exception.
     */
    override fun invoke(buffer: AbstractBuffer): ChangeSignatureModifierModel = ChangeSignatureModifierModel.values()[buffer.readInt()]
}
