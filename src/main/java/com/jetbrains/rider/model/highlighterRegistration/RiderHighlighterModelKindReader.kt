/*
 * Decodes a RiderHighlighterModelKind from the Int ordinal written by
 * RiderHighlighterModelKindWriter; values outside the constant range throw an index exception.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.base.AbstractBuffer

object RiderHighlighterModelKindReader : Function1<AbstractBuffer, RiderHighlighterModelKind> {
    override fun invoke(it: AbstractBuffer): RiderHighlighterModelKind {
        val intValue = it.readInt()
        return RiderHighlighterModelKind::class.java.enumConstants[intValue]
    }
}
