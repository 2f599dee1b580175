/*
 * Describes a stack-trace hyperlink highlighter that points at a line in a file, on top of the
 * base fields for id, attribute, occurrence-navigation flag and start-end range. The companion
 * marshaller writes and reads the seven fields in one fixed order: filePath, line,
 * includeInOccurenceNavigation, id, attributeId, start, end. Only attributeId may go through the
 * context's intern table, so the reader and writer must share that table's state. equals, hashCode
 * and print all cover the same seven fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class StackTraceFileHyperlinkHighlighter (
    val filePath: String,
    val line: Int,
    includeInOccurenceNavigation: Boolean,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : StackTraceHyperlinkHighlighterBase (
    includeInOccurenceNavigation,
    id,
    attributeId,
    start,
    end
) {
    /**
     * read must consume exactly what write produced, in the same order and widths; reordering or
     * adding a field on one side only shifts every later value.
     */
    companion object : IMarshaller<StackTraceFileHyperlinkHighlighter> {
        override val _type: Class<StackTraceFileHyperlinkHighlighter> = StackTraceFileHyperlinkHighlighter::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackTraceFileHyperlinkHighlighter  {
            val filePath_ = buffer.readString()
            val line_ = buffer.readInt()
            val includeInOccurenceNavigation_ = buffer.readBoolean()
            val id_ = buffer.readLong()
            // attributeId is interned when the context has an intern root
            val internRoot = ctx.internRoot
            val attributeIdValue: Any? = if (internRoot != null) {
                // With interning, a flag comes first: true means the string and its new id follow
                // and the reader records that pairing; false means only an id follows, which an
                // earlier read must already have recorded.
                if (buffer.readBoolean()) {
                    val interned = buffer.readString()
                    internRoot.setInternedCorrespondence(buffer.readInt(), interned)
                    interned
                } else {
                    internRoot.unInternValue(buffer.readInt())
                }
            } else {
                buffer.readString()
            }
            // The cast fails with ClassCastException if the resolved value is not a String.
            val attributeId_ = attributeIdValue as String
            val start_ = buffer.readInt()
            val end_ = buffer.readInt()
            return StackTraceFileHyperlinkHighlighter(filePath_, line_, includeInOccurenceNavigation_, id_, attributeId_, start_, end_)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackTraceFileHyperlinkHighlighter)  {
            buffer.writeString(value.filePath)
            buffer.writeInt(value.line)
            buffer.writeBoolean(value.includeInOccurenceNavigation)
            buffer.writeLong(value.id)
            val attributeId = value.attributeId
            val internRoot = ctx.internRoot
            if (internRoot != null) {
                // A negative result means the string is not yet interned; for example, the first
                // write of an attribute sends true, the text and the new id, and later writes send
                // false and the id alone.
                var internedId = internRoot.tryGetInterned(attributeId)
                val isNew = internedId < 0
                buffer.writeBoolean(isNew)
                if (isNew) {
                    buffer.writeString(attributeId)
                    internedId = internRoot.internValue(attributeId)
                }
                buffer.writeInt(internedId)
            } else {
                buffer.writeString(attributeId)
            }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
    }
    
    //equals trait
    override fun equals(other: Any?): Boolean  {
        if (this === other) return true
        // Comparing exact classes means an instance of any subclass is never equal to this one.
        if (other?.javaClass != javaClass) return false
        
        other as StackTraceFileHyperlinkHighlighter
        
        if (filePath != other.filePath) return false
        if (line != other.line) return false
        if (includeInOccurenceNavigation != other.includeInOccurenceNavigation) return false
        if (id != other.id) return false
        if (attributeId != other.attributeId) return false
        if (start != other.start) return false
        if (end != other.end) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int  {
        // Folds the same fields as equals with multiplier 31, so equal objects always get equal
        // hashes.
        var __r = 0
        __r = __r*31 + filePath.hashCode()
        __r = __r*31 + line.hashCode()
        __r = __r*31 + includeInOccurenceNavigation.hashCode()
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StackTraceFileHyperlinkHighlighter (")
        printer.indent {
            print("filePath = "); filePath.print(printer); println()
            print("line = "); line.print(printer); println()
            print("includeInOccurenceNavigation = "); includeInOccurenceNavigation.print(printer); println()
            print("id = "); id.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
}
