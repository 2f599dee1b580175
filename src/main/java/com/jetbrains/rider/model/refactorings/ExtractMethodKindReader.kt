/*
 * Maps the stored integer straight into ExtractMethodKind.values(), so an out-of-range number
 * throws an index exception.
 */
package com.jetbrains.rider.model.refactorings

// Reads an ExtractMethodKind stored as its ordinal.
object ExtractMethodKindReader : (com.jetbrains.rider.framework.base.AbstractBuffer) -> ExtractMethodKind {
    override fun invoke(buffer: com.jetbrains.rider.framework.base.AbstractBuffer): ExtractMethodKind {
        return ExtractMethodKind.values()[buffer.readInt()]
    }
}
