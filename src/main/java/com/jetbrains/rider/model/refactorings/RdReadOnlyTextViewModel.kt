/*
 * Defines a read-only text view model that adds only a marshaller and a printer to
 * RdTextViewModel. On the wire it is the entity id followed by the initial text, and reading
 * rebuilds the object and reattaches that id.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdReadOnlyTextViewModel (
    initialText: String
) : RdTextViewModel(
    initialText
)
{
    companion object : IMarshaller<RdReadOnlyTextViewModel> {
        override val _type: Class<RdReadOnlyTextViewModel> = RdReadOnlyTextViewModel::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdReadOnlyTextViewModel {
            // Fields must be consumed in the order write emits them, id then text; swapping the
            // two would misread the buffer.
            val id = RdId.read(buffer)
            val initialText = buffer.readString()
            return RdReadOnlyTextViewModel(initialText).withId(id)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdReadOnlyTextViewModel)  {
            value.rdid.write(buffer)
            buffer.writeString(value.initialText)
        }
        
        
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        // Prints only initialText, the one value this class sends.
        printer.println("RdReadOnlyTextViewModel (")
        printer.indent {
            print("initialText = "); initialText.print(printer); println()
        }
        printer.print(")")
    }
}
