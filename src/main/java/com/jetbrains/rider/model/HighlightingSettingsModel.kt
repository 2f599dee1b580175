/*
 * Pairs a modification side with a highlighting settings state and encodes both as enum ordinals,
 * side first and then state. read must consume them in that same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class HighlightingSettingsModel (
    val side: ModificationSide,
    val state: HighlightingSettingsState
) : IPrintable {
    
    companion object : IMarshaller<HighlightingSettingsModel> {
        override val _type: Class<HighlightingSettingsModel> = HighlightingSettingsModel::class.java
        
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HighlightingSettingsModel {
            // The int indexes values() directly, so an ordinal outside the enum's range throws.
            // Reordering the constants also changes which value a given int stands for.
            val side = ModificationSide.values()[buffer.readInt()]
            val state = HighlightingSettingsState.values()[buffer.readInt()]
            return HighlightingSettingsModel(side, state)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HighlightingSettingsModel)  {
            // Ordinals are written rather than names, so the constant declared third goes out as
            // 2.
            buffer.writeInt(value.side.ordinal)
            buffer.writeInt(value.state.ordinal)
        }
        
        
    }
    
    override fun print(printer: PrettyPrinter)  {
        printer.println("HighlightingSettingsModel (")
        printer.indent {
            print("side = "); side.print(printer); println()
            print("state = "); state.print(printer); println()
        }
        printer.print(")")
    }
}
