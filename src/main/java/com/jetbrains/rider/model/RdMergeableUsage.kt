/*
 * Describes one usage that also has a position: it adds an RdUsagePosition to the fields handled
 * by RdUsageBase. Those fields are index, text, read and write access flags, start and end
 * offsets, file id, optional icon and groups. The marshaller writes position first and then the
 * base fields in constructor order, and read reads them back in exactly that order; no id is
 * written. equals and hashCode use all ten values, so two instances with the same data are equal.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdMergeableUsage(
    val position: RdUsagePosition,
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
    companion object : IMarshaller<RdMergeableUsage> {
        override val _type: Class<RdMergeableUsage> = RdMergeableUsage::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdMergeableUsage {
            val position = RdUsagePosition.read(ctx, buffer)
            val index = buffer.readInt()
            val text = buffer.readString()
            val isAccessedForReading = buffer.readBoolean()
            val isAccessedForWriting = buffer.readBoolean()
            val startOffset = buffer.readInt()
            val endOffset = buffer.readInt()
            val fileId = buffer.readInt()
            // The icon uses a presence flag and then a polymorphic read, so its concrete Icon
            // subtype survives the round trip.
            val icon = if (buffer.readBoolean()) ctx.serializers.readPolymorphic<Icon>(ctx, buffer) else null
            // groups is a count followed by that many RdUsageGroup values; a count of 0 gives an
            // empty list.
            val groups = List(buffer.readInt()) { RdUsageGroup.read(ctx, buffer) }
            return RdMergeableUsage(position, index, text, isAccessedForReading, isAccessedForWriting, startOffset, endOffset, fileId, icon, groups)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdMergeableUsage) {
            // Order must match read field by field, since the stream carries no field markers.
            RdUsagePosition.write(ctx, buffer, value.position)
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
        printer.println("RdMergeableUsage (")
        printer.indent {
            print("position = "); this@RdMergeableUsage.position.print(printer); println()
            print("index = "); this@RdMergeableUsage.index.print(printer); println()
            print("text = "); this@RdMergeableUsage.text.print(printer); println()
            print("isAccessedForReading = "); this@RdMergeableUsage.isAccessedForReading.print(printer); println()
            print("isAccessedForWriting = "); this@RdMergeableUsage.isAccessedForWriting.print(printer); println()
            print("startOffset = "); this@RdMergeableUsage.startOffset.print(printer); println()
            print("endOffset = "); this@RdMergeableUsage.endOffset.print(printer); println()
            print("fileId = "); this@RdMergeableUsage.fileId.print(printer); println()
            print("icon = "); this@RdMergeableUsage.icon.print(printer); println()
            print("groups = "); this@RdMergeableUsage.groups.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Compares position first, then the inherited fields one at a time, returning false at the
     * first difference; icon and groups compare with their own equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdMergeableUsage) return false
        if (position != other.position) return false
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
     * Folds the ten field hashes with multiplier 31 in the same order equals checks them. With
     * position hash p and index 3, the value after two steps is 31*p + 3. A null icon contributes
     * 0, because Kotlin's hashCode on a null receiver returns 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + position.hashCode()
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
