/*
 * Stores the constant's ordinal, so reordering ExtractMethodKind constants changes what
 * ExtractMethodKindReader returns for already stored data.
 */
package com.jetbrains.rider.model.refactorings

// Writes an ExtractMethodKind as its ordinal.
object ExtractMethodKindWriter : (com.jetbrains.rider.framework.base.AbstractBuffer, ExtractMethodKind) -> Unit {
    override fun invoke(stream: com.jetbrains.rider.framework.base.AbstractBuffer, value: ExtractMethodKind) {
        stream.writeInt(value.ordinal)
    }
}
