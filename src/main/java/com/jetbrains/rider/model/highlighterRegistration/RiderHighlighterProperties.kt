/*
 * Holds two enum choices and four flags that describe a highlighter, and marshals them through an
 * AbstractBuffer in a fixed field order. The companion's write emits kind and greedySide as Int
 * ordinals, with the booleans around them. read decodes the fields in exactly that sequence, so
 * adding or moving a field means editing both methods together. Equality and hashing cover all six
 * fields.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderHighlighterProperties (
    val kind: RiderHighlighterModelKind,
    val isRecyclable: Boolean,
    val greedySide: GreedySide,
    val isVerifiable: Boolean,
    val isBulkUpdatable: Boolean,
    val isVisibleIfFolded: Boolean
) : IPrintable {
    companion object : IMarshaller<RiderHighlighterProperties> {
        override val _type: Class<RiderHighlighterProperties> = RiderHighlighterProperties::class.java
        
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderHighlighterProperties {
            // Enums are stored by ordinal
            val kind = RiderHighlighterModelKind::class.java.enumConstants[buffer.readInt()]
            val isRecyclable = buffer.readBoolean()
            val greedySide = GreedySide::class.java.enumConstants[buffer.readInt()]
            val isVerifiable = buffer.readBoolean()
            val isBulkUpdatable = buffer.readBoolean()
            val isVisibleIfFolded = buffer.readBoolean()
            return RiderHighlighterProperties(kind, isRecyclable, greedySide, isVerifiable, isBulkUpdatable, isVisibleIfFolded)
        }
        
        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderHighlighterProperties)  {
            // Because ordinals are written, reordering the constants of RiderHighlighterModelKind
            // or GreedySide changes what buffers that were already written decode to.
            buffer.writeInt(value.kind.ordinal)
            buffer.writeBoolean(value.isRecyclable)
            buffer.writeInt(value.greedySide.ordinal)
            buffer.writeBoolean(value.isVerifiable)
            buffer.writeBoolean(value.isBulkUpdatable)
            buffer.writeBoolean(value.isVisibleIfFolded)
        }
        
        
    }
    /**
     * Two values are equal only when all six fields match; the identity check at the start
     * short-circuits the comparison when an instance is compared with itself.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false
        other as RiderHighlighterProperties
        if (kind != other.kind) return false
        if (isRecyclable != other.isRecyclable) return false
        if (greedySide != other.greedySide) return false
        if (isVerifiable != other.isVerifiable) return false
        if (isBulkUpdatable != other.isBulkUpdatable) return false
        if (isVisibleIfFolded != other.isVisibleIfFolded) return false
        return true
    }
    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash, so field
        // order matters: hashes a then b give 31a + b, while b then a give 31b + a. Overflow
        // simply wraps around.
        var result = 0
        result = result * 31 + kind.hashCode()
        result = result * 31 + isRecyclable.hashCode()
        result = result * 31 + greedySide.hashCode()
        result = result * 31 + isVerifiable.hashCode()
        result = result * 31 + isBulkUpdatable.hashCode()
        result = result * 31 + isVisibleIfFolded.hashCode()
        return result
    }
    override fun print(printer: PrettyPrinter)  {
        // Prints each field on its own indented line and ends with a closing parenthesis and no
        // newline, so the caller decides what follows.
        printer.println("RiderHighlighterProperties (")
        printer.indent {
            print("kind = "); kind.print(printer); println()
            print("isRecyclable = "); isRecyclable.print(printer); println()
            print("greedySide = "); greedySide.print(printer); println()
            print("isVerifiable = "); isVerifiable.print(printer); println()
            print("isBulkUpdatable = "); isBulkUpdatable.print(printer); println()
            print("isVisibleIfFolded = "); isVisibleIfFolded.print(printer); println()
        }
        printer.print(")")
    }
}
