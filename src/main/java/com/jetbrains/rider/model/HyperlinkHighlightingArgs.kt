/*
 * Bundles a text control id, an offset and a browse mode into one immutable message that the
 * companion marshaller can write to a buffer and read back. write sends the id through
 * TextControlId's own marshaller, then the offset and the mode ordinal as Ints. read takes them
 * back in exactly that order. print renders the same three fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

@Suppress("EXPERIMENTAL_API_USAGE","EXPERIMENTAL_UNSIGNED_LITERALS","PackageDirectoryMismatch","UnusedImport","unused","LocalVariableName","CanBeVal","PropertyName","EnumEntryName","ClassName","ObjectPropertyName","UnnecessaryVariable","SpellCheckingInspection")
data class HyperlinkHighlightingArgs (
    val textControlId: TextControlId,
    val offset: Int,
    val mode: RiderBrowseMode
) : IPrintable {
    //companion
    
    companion object : IMarshaller<HyperlinkHighlightingArgs> {
        override val _type: Class<HyperlinkHighlightingArgs> = HyperlinkHighlightingArgs::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): HyperlinkHighlightingArgs  {
            val textControlId = TextControlId.read(ctx, buffer)
            val offset = buffer.readInt()
            // The mode travels as its ordinal and is looked up in values(), so both sides need the
            // same constant order. An ordinal of 2 picks the third constant, and one outside the
            // range throws.
            val mode = RiderBrowseMode.values()[buffer.readInt()]
            return HyperlinkHighlightingArgs(textControlId, offset, mode)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: HyperlinkHighlightingArgs)  {
            TextControlId.write(ctx, buffer, value.textControlId)
            buffer.writeInt(value.offset)
            buffer.writeInt(value.mode.ordinal)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("HyperlinkHighlightingArgs (")
        printer.indent {
            print("textControlId = "); textControlId.print(printer); println()
            print("offset = "); offset.print(printer); println()
            print("mode = "); mode.print(printer); println()
        }
        printer.print(")")
    }
}
