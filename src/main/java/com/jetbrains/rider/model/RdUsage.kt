/*
 * Describes one usage as a rich-text display name plus the fields it forwards to RdUsageBase, with
 * its own binary codec, printer and value equality. The companion marshaller writes displayName
 * first and then the forwarded fields in constructor order. read consumes them in the same order
 * and rebuilds the object through the constructor. Because the class is not a data class, equals
 * and hashCode are written out here and cover the same ten fields that the codec carries and print
 * shows.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

/**
 * Only displayName is stored in this class. The other nine constructor parameters are passed to
 * RdUsageBase, and the members read under those names below come from it.
 */
class RdUsage(
    val displayName: ModelRichText,
    index: Int,
    text: String,
    isAccessedForReading: Boolean,
    isAccessedForWriting: Boolean,
    startOffset: Int,
    endOffset: Int,
    fileId: Int,
    icon: Icon?,
    groups: List<RdUsageGroup>
) : RdUsageBase(index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups) {
    companion object : IMarshaller<RdUsage> {
        override val _type: Class<RdUsage> = RdUsage::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdUsage {
            // The display name is decoded directly by ModelRichText's own companion codec, before
            // any of the forwarded fields. write emits it first for the same reason.
            val displayName = ModelRichText.read(ctx, buffer)
            val index = buffer.readInt()
            val text = buffer.readString()
            val isAccessedForReading = buffer.readBoolean()
            val isAccessedForWriting = buffer.readBoolean()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val fileId = buffer.readInt()
            // The icon is the only field read polymorphically. A false flag means null and nothing
            // else follows; a true flag means an Icon payload comes next.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            // Groups are a count followed by that many RdUsageGroup records. Two groups go out as
            // 2 followed by two name-and-text string pairs.
            val groups = List(buffer.readInt()) { RdUsageGroup.read(ctx, buffer) }
            return RdUsage(displayName, index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdUsage) {
            ModelRichText.write(ctx, buffer, value.displayName)
            buffer.writeInt(value.index)
            buffer.writeString(value.text)
            buffer.writeBoolean(value.isAccessedForReading)
            buffer.writeBoolean(value.isAccessedForWriting)
            buffer.writeInt(value.startOffset)
            buffer.writeInt(value.endOffset)
            buffer.writeInt(value.fileId)
            if (value.icon == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); ctx.serializers.writePolymorphic(ctx, buffer, value.icon) }
            buffer.writeInt(value.groups.size); for (e in value.groups) { RdUsageGroup.write(ctx, buffer, e) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdUsage (")
        printer.indent {
            print("displayName = "); this@RdUsage.displayName.print(printer); println()
            print("index = "); this@RdUsage.index.print(printer); println()
            print("text = "); this@RdUsage.text.print(printer); println()
            print("isAccessedForReading = "); this@RdUsage.isAccessedForReading.print(printer); println()
            print("isAccessedForWriting = "); this@RdUsage.isAccessedForWriting.print(printer); println()
            print("startOffset = "); this@RdUsage.startOffset.print(printer); println()
            print("endOffset = "); this@RdUsage.endOffset.print(printer); println()
            print("fileId = "); this@RdUsage.fileId.print(printer); println()
            print("icon = "); this@RdUsage.icon.print(printer); println()
            print("groups = "); this@RdUsage.groups.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Compares the ten codec fields one by one and returns false at the first mismatch. It does
     * not call super.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdUsage) return false
        if (displayName != other.displayName) return false
        if (index != other.index) return false
        if (text != other.text) return false
        if (isAccessedForReading != other.isAccessedForReading) return false
        if (isAccessedForWriting != other.isAccessedForWriting) return false
        if (startOffset != other.startOffset) return false
        if (endOffset != other.endOffset) return false
        if (fileId != other.fileId) return false
        if (icon != other.icon) return false
        if (groups != other.groups) return false
        return true
    }

    /**
     * Folds the ten fields with the multiplier 31, starting from 0, in the same order as equals,
     * so objects that are equal under equals get equal hashes. A null icon contributes 0 through
     * Kotlin's nullable hashCode.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + displayName.hashCode()
        result = 31 * result + index.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + isAccessedForReading.hashCode()
        result = 31 * result + isAccessedForWriting.hashCode()
        result = 31 * result + startOffset.hashCode()
        result = 31 * result + endOffset.hashCode()
        result = 31 * result + fileId.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + groups.hashCode()
        return result
    }
}
