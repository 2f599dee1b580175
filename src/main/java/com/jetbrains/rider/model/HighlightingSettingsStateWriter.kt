/*
 * Encodes a HighlightingSettingsState as its int ordinal, matching what
 * HighlightingSettingsStateReader expects.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object HighlightingSettingsStateWriter : (AbstractBuffer, HighlightingSettingsState) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: HighlightingSettingsState) {
        stream.writeInt(x.ordinal)
    }
}
