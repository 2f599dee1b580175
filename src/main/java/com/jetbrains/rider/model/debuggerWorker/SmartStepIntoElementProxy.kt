/*
 * Describes one smart-step-into target: an identifier, a metadata token, a `Long` offset, an
 * optional presentation text and a start/end pair of document offsets. The companion marshaller
 * writes the six fields in declaration order, and `read` takes them back in that same order. The
 * presentation is carried as a presence flag followed, when set, by the string. `equals`,
 * `hashCode` and `print` walk the same six fields in the same order, so a field added to the
 * constructor needs handling in each of them.
 */
package com.jetbrains.rider.model.debuggerWorker

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.writeNullable
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class SmartStepIntoElementProxy (
    val identifier: String,
    val metadataToken: Int,
    val offset: Long,
    val presentation: String?,
    val documentStartOffset: Int,
    val documentEndOffset: Int
) : IPrintable {
    companion object : IMarshaller<SmartStepIntoElementProxy> {
        override val _type: Class<SmartStepIntoElementProxy> = SmartStepIntoElementProxy::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): SmartStepIntoElementProxy  {
            val identifier = buffer.readString()
			val metadataToken = buffer.readInt()
			// Offset is read as a `Long` while the two document offsets are `Int`s. Widths must
			// agree with `write`, or every later field is misread.
			val offset = buffer.readLong()
			// A `Boolean` comes before the presentation: true means a string follows, and false
			// means nothing follows and the field becomes null.
			val presentation = if (buffer.readBoolean()) buffer.readString() else null
			val documentStartOffset = buffer.readInt()
			val documentEndOffset = buffer.readInt()
            return SmartStepIntoElementProxy(identifier, metadataToken, offset, presentation, documentStartOffset, documentEndOffset)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: SmartStepIntoElementProxy) {
            buffer.writeString(value.identifier)
			buffer.writeInt(value.metadataToken)
			buffer.writeLong(value.offset)
			// `writeNullable` supplies the presence flag that `read` checks at this position
			// before taking the string.
			buffer.writeNullable(value.presentation) {buffer.writeString(it)}
			buffer.writeInt(value.documentStartOffset)
			buffer.writeInt(value.documentEndOffset)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as SmartStepIntoElementProxy

        if (identifier != other.identifier) return false
        if (metadataToken != other.metadataToken) return false
        if (offset != other.offset) return false
        // Two null presentations count as equal, while a null and a non-null one do not.
        if (presentation != other.presentation) return false
        if (documentStartOffset != other.documentStartOffset) return false
        if (documentEndOffset != other.documentEndOffset) return false

        return true
    }

    override fun hashCode(): Int {
        var __r = 0
        __r = __r*31 + identifier.hashCode()
        __r = __r*31 + metadataToken.hashCode()
        __r = __r*31 + offset.hashCode()
        // A null presentation adds 0, so for a null value this step reduces to `__r*31`.
        __r = __r*31 + if (presentation != null) presentation.hashCode() else 0
        __r = __r*31 + documentStartOffset.hashCode()
        __r = __r*31 + documentEndOffset.hashCode()
        return __r
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("SmartStepIntoElementProxy (")
        printer.indent {
            // Every field is printed, including a null presentation, through the `print` extension
            // on each value.
            print("identifier = "); identifier.print(printer); println()
			print("metadataToken = "); metadataToken.print(printer); println()
			print("offset = "); offset.print(printer); println()
			print("presentation = "); presentation.print(printer); println()
			print("documentStartOffset = "); documentStartOffset.print(printer); println()
			print("documentEndOffset = "); documentEndOffset.print(printer); println()
        }
        printer.print(")")
    }
}
