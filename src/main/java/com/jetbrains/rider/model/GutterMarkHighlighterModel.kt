/*
 * Adds a gutter-mark kind of highlighter on top of HighlighterModel's eight fields, with a
 * companion marshaller, a pretty printer and value equality. write emits the fields in one fixed
 * order, and read consumes them in that same order to build a new instance, so a change to one
 * side must be matched on the other. equals and hashCode cover the same eight fields, so instances
 * that are equal by those fields hash alike.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class GutterMarkHighlighterModel(
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end) {
    /**
     * The companion itself is the marshaller, so read and write are called on the class name, as
     * DocumentVersion.read is below.
     */
    companion object : IMarshaller<GutterMarkHighlighterModel> {
        override val _type: Class<GutterMarkHighlighterModel> = GutterMarkHighlighterModel::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): GutterMarkHighlighterModel {
            val layer = buffer.readInt()
            val isExactRange = buffer.readBoolean()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // A boolean flag precedes the optional text: false means null and no string follows,
            // while true means a string follows.
            val textToHighlight = if (buffer.readBoolean()) buffer.readString() else null
            val id = buffer.readLong()
            val attributeId = buffer.readString()
            val start = buffer.readInt()
            val end = buffer.readInt()
            return GutterMarkHighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: GutterMarkHighlighterModel) {
            buffer.writeInt(value.layer)
            buffer.writeBoolean(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            // For the text "x" this writes true and then "x"; for null it writes only false,
            // matching the read at the flag step.
            if (value.textToHighlight == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.textToHighlight) }
            buffer.writeLong(value.id)
            buffer.writeString(value.attributeId)
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
    }

    override fun print(printer: PrettyPrinter) {
        // The output is the class name and "(", then one indented "name = value" line per field in
        // marshalling order, then ")".
        printer.println("GutterMarkHighlighterModel (")
        printer.indent {
            print("layer = "); this@GutterMarkHighlighterModel.layer.print(printer); println()
            print("isExactRange = "); this@GutterMarkHighlighterModel.isExactRange.print(printer); println()
            print("documentVersion = "); this@GutterMarkHighlighterModel.documentVersion.print(printer); println()
            print("textToHighlight = "); this@GutterMarkHighlighterModel.textToHighlight.print(printer); println()
            print("id = "); this@GutterMarkHighlighterModel.id.print(printer); println()
            print("attributeId = "); this@GutterMarkHighlighterModel.attributeId.print(printer); println()
            print("start = "); this@GutterMarkHighlighterModel.start.print(printer); println()
            print("end = "); this@GutterMarkHighlighterModel.end.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // An object that is not a GutterMarkHighlighterModel, such as a plain HighlighterModel
        // with identical fields, is never equal.
        if (other !is GutterMarkHighlighterModel) return false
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
        // Folds the fields in the same order as equals, using result = 31 * result + hash. A null
        // textToHighlight hashes to 0 through Kotlin's nullable hashCode.
        var result = 0
        result = 31 * result + layer.hashCode()
        result = 31 * result + isExactRange.hashCode()
        result = 31 * result + documentVersion.hashCode()
        result = 31 * result + textToHighlight.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + attributeId.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }
}
