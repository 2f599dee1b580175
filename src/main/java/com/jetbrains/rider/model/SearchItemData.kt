/*
 * Holds one search result's short name, rich display text, glyph text, optional icon and file id.
 * The fields are serialized one by one in a fixed order that read must mirror exactly. The nested
 * rich text goes through its own marshaller, and the icon goes through the context's polymorphic
 * serializers.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SearchItemData(
    val shortName: String,
    val displayText: ModelRichText,
    val glyphText: String,
    val glyphIconId: Icon?,
    val fileId: Int
) : IPrintable {
    companion object : IMarshaller<SearchItemData> {
        override val _type: Class<SearchItemData> = SearchItemData::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SearchItemData {
            val shortName = buffer.readString()
            val displayText = ModelRichText.read(ctx, buffer)
            val glyphText = buffer.readString()
            // The icon is read through the context's polymorphic serializers rather than a fixed
            // marshaller, behind a presence flag; false yields null and consumes nothing more.
            val glyphIconId = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            val fileId = buffer.readInt()
            return SearchItemData(shortName, displayText, glyphText, glyphIconId, fileId)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SearchItemData) {
            buffer.writeString(value.shortName)
            ModelRichText.write(ctx, buffer, value.displayText)
            buffer.writeString(value.glyphText)
            // Mirrors the read side: a missing icon writes false alone, otherwise true is followed
            // by the polymorphic encoding.
            if (value.glyphIconId == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.glyphIconId) }
            // fileId is written last; any new field must be added at the same position in both
            // read and write, or every later field is misread.
            buffer.writeInt(value.fileId)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SearchItemData (")
        printer.indent {
            print("shortName = "); this@SearchItemData.shortName.print(printer); println()
            print("displayText = "); this@SearchItemData.displayText.print(printer); println()
            print("glyphText = "); this@SearchItemData.glyphText.print(printer); println()
            print("glyphIconId = "); this@SearchItemData.glyphIconId.print(printer); println()
            print("fileId = "); this@SearchItemData.fileId.print(printer); println()
        }
        printer.print(")")
    }
}
