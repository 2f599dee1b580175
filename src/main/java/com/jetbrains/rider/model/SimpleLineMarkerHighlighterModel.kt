/*
 * Describes a line-marker highlighter, adding a thickness and a renderer side to the inherited
 * highlighter fields, and serializes it through its companion marshaller. write emits the fields
 * in a fixed order and read consumes them in that same order, so a new field must go at the same
 * position in both. Only attributeId goes through the context's intern root when one is present:
 * after its first use a repeated string can travel as an int, so reads must see values in the
 * order they were written. equals, hashCode and print cover all ten fields.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.readNullable
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class SimpleLineMarkerHighlighterModel (
    val thickness: Int,
    val side: LineMarkerRendererSide,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end) {
    companion object : IMarshaller<SimpleLineMarkerHighlighterModel> {
        override val _type: Class<SimpleLineMarkerHighlighterModel> = SimpleLineMarkerHighlighterModel::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SimpleLineMarkerHighlighterModel  {
            
            // The two own fields come first, then the inherited ones in constructor order.
            val thickness = buffer.readInt()
            // The enum travels as its ordinal, so both sides need the same constant order; an int
            // outside the values array throws ArrayIndexOutOfBoundsException.
            val side = LineMarkerRendererSide.values()[buffer.readInt()]
            val layer = buffer.readInt()
            val isExactRange = buffer.readBoolean()
            // DocumentVersion is read inline with its own marshaller and the same context, so its
            // bytes sit between isExactRange and textToHighlight.
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // textToHighlight is the only nullable field, and readNullable/writeNullable handle
            // its null case.
            val textToHighlight = buffer.readNullable { buffer.readString() }
            val id = buffer.readLong()
            // with an intern root, a new string comes with its id, a known one as the id alone
            val attributeId = run {
                val internRoot = ctx.internRoot
                if (internRoot != null) {
                    // The flag tells whether the string text follows; if it does, the id read
                    // after it is recorded against that text, so later messages can refer to it by
                    // id alone.
                    if (buffer.readBoolean()) {
                        val value = buffer.readString()
                        internRoot.setInternedCorrespondence(buffer.readInt(), value)
                        value
                    } else {
                        // A known id must already have been recorded by an earlier read through
                        // the same intern root; the result is cast to String.
                        internRoot.unInternValue(buffer.readInt()) as String
                    }
                } else {
                    buffer.readString()
                }
            }
            val start = buffer.readInt()
            val end = buffer.readInt()
            return SimpleLineMarkerHighlighterModel(thickness, side, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SimpleLineMarkerHighlighterModel)  {
            buffer.writeInt(value.thickness)
            buffer.writeInt(value.side.ordinal)
            buffer.writeInt(value.layer)
            buffer.writeBoolean(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            buffer.writeNullable(value.textToHighlight) { v -> buffer.writeString(v) }
            buffer.writeLong(value.id)
            // Mirrors the attributeId branch in read; without an intern root the plain string is
            // written.
            run {
                val internRoot = ctx.internRoot
                if (internRoot != null) {
                    // A negative result counts as not yet interned: e.g. -1 makes isNew true, so
                    // the text is written and then a fresh id from internValue follows it; a
                    // non-negative id is written alone after a false flag.
                    var internedId = internRoot.tryGetInterned(value.attributeId)
                    val isNew = internedId < 0
                    buffer.writeBoolean(isNew)
                    if (isNew) {
                        buffer.writeString(value.attributeId)
                        internedId = internRoot.internValue(value.attributeId)
                    }
                    // The id is written in both cases, after the text when it is new, matching
                    // read, which takes the id after the string.
                    buffer.writeInt(internedId)
                } else {
                    buffer.writeString(value.attributeId)
                }
            }
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
        
        
    }
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an exact SimpleLineMarkerHighlighterModel can be equal, never another
        // HighlighterModel subclass.
        if (other?.javaClass != javaClass) return false
        
        other as SimpleLineMarkerHighlighterModel
        
        if (thickness != other.thickness) return false
        if (side != other.side) return false
        if (layer != other.layer) return false
        if (isExactRange != other.isExactRange) return false
        if (documentVersion != other.documentVersion) return false
        if (textToHighlight != other.textToHighlight) return false
        if (id != other.id) return false
        if (attributeId != other.attributeId) return false
        if (start != other.start) return false
        if (end != other.end) return false
        
        return true
    }
    
    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + thickness.hashCode()
        __r = __r*31 + side.hashCode()
        __r = __r*31 + layer.hashCode()
        __r = __r*31 + isExactRange.hashCode()
        __r = __r*31 + documentVersion.hashCode()
        // A null textToHighlight hashes as 0 through Kotlin's Any?.hashCode.
        __r = __r*31 + textToHighlight.hashCode()
        __r = __r*31 + id.hashCode()
        __r = __r*31 + attributeId.hashCode()
        __r = __r*31 + start.hashCode()
        __r = __r*31 + end.hashCode()
        return __r
    }
    /**
     * Prints a header, then one indented line per field with the inherited fields included, then
     * the closing parenthesis.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("SimpleLineMarkerHighlighterModel (")
        printer.indent {
            print("thickness = "); thickness.print(printer); println()
            print("side = "); side.print(printer); println()
            print("layer = "); layer.print(printer); println()
            print("isExactRange = "); isExactRange.print(printer); println()
            print("documentVersion = "); documentVersion.print(printer); println()
            print("textToHighlight = "); textToHighlight.print(printer); println()
            print("id = "); id.print(printer); println()
            print("attributeId = "); attributeId.print(printer); println()
            print("start = "); start.print(printer); println()
            print("end = "); end.print(printer); println()
        }
        printer.print(")")
    }
}
