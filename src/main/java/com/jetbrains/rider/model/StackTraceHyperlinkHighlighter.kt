/*
 * Represents a hyperlink highlight in a stack trace as an immutable value that carries its own
 * binary marshaller. The companion's write emits the navigation flag, id, attributeId, start and
 * end in that fixed order, and read consumes them in the same order, so the two must change
 * together. When the context has an intern root, attributeId goes through it, so a repeated string
 * is sent once and afterwards referred to by an integer. equals, hashCode and print all cover the
 * same five fields, including the flag this class adds over its base.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IInternRoot
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class StackTraceHyperlinkHighlighter (
    includeInOccurenceNavigation: Boolean,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : StackTraceHyperlinkHighlighterBase(
    includeInOccurenceNavigation,
    id,
    attributeId,
    start,
    end
)
{
    companion object : IMarshaller<StackTraceHyperlinkHighlighter> {
        override val _type: Class<StackTraceHyperlinkHighlighter> = StackTraceHyperlinkHighlighter::class.java
        
        /**
         * Reads fields in exactly the order write produced them; any mismatch shifts every later
         * field and corrupts the rest of the buffer.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackTraceHyperlinkHighlighter  {
            val includeInOccurenceNavigation = buffer.readBoolean()
            val id = buffer.readLong()
            // attributeId is interned when the context has an intern root
            val internRoot: IInternRoot? = ctx.internRoot
            val attributeValue: Any
            if (internRoot != null) {
                // A true flag means the string is new to this stream: the string comes first, then
                // the index the writer assigned, and the pair is recorded so later records can
                // send the index alone.
                if (buffer.readBoolean()) {
                    val newAttributeId = buffer.readString()
                    internRoot.setInternedCorrespondence(buffer.readInt(), newAttributeId)
                    attributeValue = newAttributeId
                } else {
                    attributeValue = internRoot.unInternValue(buffer.readInt())
                }
            } else {
                attributeValue = buffer.readString()
            }
            // The cast throws if the intern root maps the index to something other than a String.
            val attributeId = attributeValue as String
            val start = buffer.readInt()
            val end = buffer.readInt()
            return StackTraceHyperlinkHighlighter(includeInOccurenceNavigation, id, attributeId, start, end)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackTraceHyperlinkHighlighter)  {
            buffer.writeBoolean(value.includeInOccurenceNavigation)
            buffer.writeLong(value.id)
            // attributeId is interned when the context has an intern root
            val attributeId = value.attributeId
            val internRoot: IInternRoot? = ctx.internRoot
            if (internRoot != null) {
                // A negative result means the string has no index yet; for example, the first
                // highlighter with a given attributeId writes true, the string and a fresh index,
                // while the next one writes false and only that index.
                var interned = internRoot.tryGetInterned(attributeId)
                val isNew = interned < 0
                buffer.writeBoolean(isNew)
                if (isNew) {
                    buffer.writeString(attributeId)
                    interned = internRoot.internValue(attributeId)
                }
                buffer.writeInt(interned)
            } else {
                buffer.writeString(attributeId)
            }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
        
        
    }
    //equals trait
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes means an instance never equals an object of a different
        // subclass of the base, even with matching fields.
        if (other?.javaClass != javaClass) return false
        
        other as StackTraceHyperlinkHighlighter
        
        if (includeInOccurenceNavigation != other.includeInOccurenceNavigation) return false
        if (id != other.id) return false
        if (attributeId != other.attributeId) return false
        if (start != other.start) return false
        if (end != other.end) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + includeInOccurenceNavigation.hashCode()
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StackTraceHyperlinkHighlighter (")
        printer.indent {
            print("includeInOccurenceNavigation = "); includeInOccurenceNavigation.print(printer); println()
            print("id = "); id.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
}
