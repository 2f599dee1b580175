/*
 * Represents an identifier highlight in a stack trace as an immutable value with its own
 * marshaller, mirroring the hyperlink variant without the navigation flag. write emits id,
 * attributeId, start and end in that order, and read consumes them identically, so both sides must
 * be edited together. When an intern root is present, attributeId is interned through it, so both
 * ends must share that root's state and process records in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IInternRoot
import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class StackTraceIdentifierHighlighter (
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : StackTraceHighlighter(
    id,
    attributeId,
    start,
    end
)
{
    companion object : IMarshaller<StackTraceIdentifierHighlighter> {
        override val _type: Class<StackTraceIdentifierHighlighter> = StackTraceIdentifierHighlighter::class.java
        
        /**
         * Must consume fields in write's order; with an intern root, attributeId arrives as a flag
         * followed by either a string plus an index or an index alone.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): StackTraceIdentifierHighlighter  {
            val id = buffer.readLong()
            // attributeId is interned when the context has an intern root
            val internRoot: IInternRoot? = ctx.internRoot
            val attributeValue: Any
            if (internRoot != null) {
                if (buffer.readBoolean()) {
                    val newAttributeId = buffer.readString()
                    // The index follows the string and is registered so that later records
                    // carrying only this index resolve to it.
                    internRoot.setInternedCorrespondence(buffer.readInt(), newAttributeId)
                    attributeValue = newAttributeId
                } else {
                    // A false flag means the writer sent only an index it assigned earlier, so the
                    // reader must already have seen the record that introduced it.
                    attributeValue = internRoot.unInternValue(buffer.readInt())
                }
            } else {
                attributeValue = buffer.readString()
            }
            val attributeId = attributeValue as String
            val start = buffer.readInt()
            val end = buffer.readInt()
            return StackTraceIdentifierHighlighter(id, attributeId, start, end)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: StackTraceIdentifierHighlighter)  {
            buffer.writeLong(value.id)
            // attributeId is interned when the context has an intern root
            val attributeId = value.attributeId
            val internRoot: IInternRoot? = ctx.internRoot
            if (internRoot != null) {
                var interned = internRoot.tryGetInterned(attributeId)
                // tryGetInterned signals an unknown string with a negative value; internValue then
                // assigns the index that is written after the string.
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
        // Runtime-class comparison keeps this from equalling a hyperlink highlighter that has the
        // same four values.
        if (other?.javaClass != javaClass) return false
        
        other as StackTraceIdentifierHighlighter
        
        if (id != other.id) return false
        if (attributeId != other.attributeId) return false
        if (start != other.start) return false
        if (end != other.end) return false
        
        return true
    }
    //hash code trait
    override fun hashCode(): Int {
        // Folds the four fields in order with multiplier 31, consistent with equals comparing the
        // same fields.
        var __r = 0
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    //pretty print
    override fun print(printer: PrettyPrinter)  {
        printer.println("StackTraceIdentifierHighlighter (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
}
