/*
 * A line marker click event that pairs a Long id with a MouseButtonKind. Its companion marshaller
 * writes the id and then the button's ordinal, and reads both back in the same order. The data
 * class supplies equality, and print renders both fields as an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class LineMarkerActionEvent (
    val id: Long,
    val button: com.jetbrains.rider.model.MouseButtonKind
) : IPrintable {
    //companion
    
    companion object : IMarshaller<LineMarkerActionEvent> {
        override val _type: Class<LineMarkerActionEvent> = LineMarkerActionEvent::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): LineMarkerActionEvent  {
            // Reads the fields in the same order that write emits them: the long id first, then
            // the int ordinal. Swapping these two steps here without swapping them in write would
            // misread every event.
            val id = buffer.readLong()
            // Enum values travel as their ordinal
            val button = com.jetbrains.rider.model.MouseButtonKind::class.java.enumConstants[buffer.readInt()]
            return LineMarkerActionEvent(id, button)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: LineMarkerActionEvent)  {
            buffer.writeLong(value.id)
            // The ordinal follows the declaration order of MouseButtonKind, so reordering its
            // constants changes what already-encoded values mean. On read, an int outside the
            // range of enumConstants throws.
            buffer.writeInt(value.button.ordinal)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("LineMarkerActionEvent (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("button = "); button.print(printer); println()
        }
        printer.print(")")
    }
}
