/*
 * Highlighter record for a foldable range that adds placeholderText and collapsedByDefault to the
 * HighlighterModel fields. It is serialized as a plain value with no RdId: the two added fields
 * come first, followed by the base fields in the same order the other highlighter models use.
 * equals and hashCode are written here and cover all ten fields, including both additions, so two
 * folds with the same range but different placeholder text are unequal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * placeholderText and collapsedByDefault are declared as vals here, while the remaining parameters
 * pass straight through to the HighlighterModel constructor.
 */
class FoldingHighlighterModel(
    val placeholderText: String,
    val collapsedByDefault: Boolean,
    layer: Int,
    isExactRange: Boolean,
    documentVersion: DocumentVersion,
    textToHighlight: String?,
    id: Long,
    attributeId: String,
    start: Int,
    end: Int
) : HighlighterModel(layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end) {
    companion object : IMarshaller<FoldingHighlighterModel> {
        override val _type: Class<FoldingHighlighterModel> = FoldingHighlighterModel::class.java

        /**
         * The two fold-specific fields lead the stream, so this layout is not interchangeable with
         * DefaultHighlighterModel's. A reader of the wrong type would take placeholderText's
         * string for layer and misread everything after it.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): FoldingHighlighterModel {
            val placeholderText = buffer.readString()
            val collapsedByDefault = buffer.readBoolean()
            val layer = buffer.readInt()
            val isExactRange = buffer.readBoolean()
            val documentVersion = DocumentVersion.read(ctx, buffer)
            // A boolean flag guards the optional text, and false returns null without reading a
            // string.
            val textToHighlight = if (buffer.readBoolean()) buffer.readString() else null
            val id = buffer.readLong()
            val attributeId = buffer.readString()
            val start = buffer.readInt()
            val end = buffer.readInt()
            return FoldingHighlighterModel(placeholderText, collapsedByDefault, layer, isExactRange, documentVersion, textToHighlight, id, attributeId, start, end)
        }

        /**
         * Writes in the same ten-field order that read expects, with the fold fields first.
         */
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: FoldingHighlighterModel) {
            buffer.writeString(value.placeholderText)
            buffer.writeBoolean(value.collapsedByDefault)
            buffer.writeInt(value.layer)
            buffer.writeBoolean(value.isExactRange)
            DocumentVersion.write(ctx, buffer, value.documentVersion)
            // Null text is written as a lone false flag; otherwise true and the string follow.
            if (value.textToHighlight == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.textToHighlight) }
            buffer.writeLong(value.id)
            buffer.writeString(value.attributeId)
            buffer.writeInt(value.start)
            buffer.writeInt(value.end)
        }
    }

    /**
     * Lists all ten fields on labelled, indented lines, the fold fields first, and closes with ")"
     * without a newline.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("FoldingHighlighterModel (")
        printer.indent {
            print("placeholderText = "); this@FoldingHighlighterModel.placeholderText.print(printer); println()
            print("collapsedByDefault = "); this@FoldingHighlighterModel.collapsedByDefault.print(printer); println()
            print("layer = "); this@FoldingHighlighterModel.layer.print(printer); println()
            print("isExactRange = "); this@FoldingHighlighterModel.isExactRange.print(printer); println()
            print("documentVersion = "); this@FoldingHighlighterModel.documentVersion.print(printer); println()
            print("textToHighlight = "); this@FoldingHighlighterModel.textToHighlight.print(printer); println()
            print("id = "); this@FoldingHighlighterModel.id.print(printer); println()
            print("attributeId = "); this@FoldingHighlighterModel.attributeId.print(printer); println()
            print("start = "); this@FoldingHighlighterModel.start.print(printer); println()
            print("end = "); this@FoldingHighlighterModel.end.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Only another FoldingHighlighterModel can be equal. The fields are compared fold-specific
     * ones first, and any difference returns false at once.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FoldingHighlighterModel) return false
        if (placeholderText != other.placeholderText) return false
        if (collapsedByDefault != other.collapsedByDefault) return false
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

    /**
     * Folds ten hashes with 31 * result + hash from 0, so the placeholder string's hash dominates
     * through repeated multiplication. For placeholderText "" (hash 0) and collapsedByDefault true
     * (hash 1231), result is 1231 after two steps. Overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + placeholderText.hashCode()
        result = 31 * result + collapsedByDefault.hashCode()
        result = 31 * result + layer.hashCode()
        result = 31 * result + isExactRange.hashCode()
        result = 31 * result + documentVersion.hashCode()
        // Kotlin's nullable hashCode gives 0 for null text, which matches equals treating nulls as
        // equal.
        result = 31 * result + textToHighlight.hashCode()
        result = 31 * result + id.hashCode()
        result = 31 * result + attributeId.hashCode()
        result = 31 * result + start.hashCode()
        result = 31 * result + end.hashCode()
        return result
    }
}
