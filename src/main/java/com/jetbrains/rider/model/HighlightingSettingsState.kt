/*
 * Defines four highlighting setting states with a marshaller that writes each state as its ordinal
 * and reads it back by indexing values().
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

enum class HighlightingSettingsState {
    NONE,
    SKIP_HIGHLIGHTING,
    SKIP_INSPECTION,
    FORCE_HIGHLIGHTING;

    companion object {
        val marshaller: IMarshaller<HighlightingSettingsState> = object : IMarshaller<HighlightingSettingsState> {
            override val _type: Class<HighlightingSettingsState> = HighlightingSettingsState::class.java
            // Ordinals run from 0 for NONE to 3 for FORCE_HIGHLIGHTING, so writer and reader need
            // the same constant order. Inserting a constant mid-list shifts every later ordinal.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlightingSettingsState = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlightingSettingsState) = buffer.writeInt(value.ordinal)
        }
    }
}
