/*
 * Decodes a HighlightingSettingsState from a single int ordinal; an int outside the enum's range
 * makes the values() lookup throw.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

object HighlightingSettingsStateReader: (AbstractBuffer) -> HighlightingSettingsState {
    override fun invoke(it: AbstractBuffer): HighlightingSettingsState {
        val ordinal = it.readInt()
        return HighlightingSettingsState.values()[ordinal]
    }
}
