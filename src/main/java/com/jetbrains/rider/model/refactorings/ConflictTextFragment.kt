/*
 * Holds one piece of conflict text and a flag telling whether that piece is clickable, and
 * supplies the marshaller that serializes it. The wire layout is RdId, then the text as a string,
 * then the flag as a boolean. read consumes fields in exactly the order write produces them, so
 * reordering either side misreads every following field. print lists both fields for debugging.
 */
package com.jetbrains.rider.model.refactorings

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.RdBindableBase
import com.jetbrains.rider.framework.base.withId
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class ConflictTextFragment (
    val text: String,
    val isClickable: Boolean
) : RdBindableBase() {
    
    companion object : IMarshaller<ConflictTextFragment> {
        override val _type: Class<ConflictTextFragment> = ConflictTextFragment::class.java
        
        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): ConflictTextFragment  {
            // The id comes first on the wire; withId assigns it after the constructor runs, since
            // the constructor takes only the data fields.
            val id = RdId.read(buffer)
            val _text = buffer.readString()
            val _isClickable = buffer.readBoolean()
            val res = ConflictTextFragment(
                text = _text,
                isClickable = _isClickable
            )
            res.withId(id)
            return res
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: ConflictTextFragment)  {
            value.rdid.write(buffer)
            val _text = value.text
            buffer.writeString(_text)
            val _isClickable = value.isClickable
            buffer.writeBoolean(_isClickable)
        }
        
        
    }

    override fun print(printer: PrettyPrinter)  {
        printer.println("ConflictTextFragment (")
        printer.indent {
            print("text = "); text.print(printer); println()
            print("isClickable = "); isClickable.print(printer); println()
        }
        printer.print(")")
    }
}
