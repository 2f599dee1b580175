/*
 * Pairs a string key and a demo tag with an optional highlight info type and a required set of
 * highlighter properties. write sends the two strings, then a presence flag followed by the kind
 * when it is set, then the properties. read consumes them in that same order and hands the nested
 * values to the IdeaHighlightInfoType and RiderHighlighterProperties marshallers.
 */
package com.jetbrains.rider.model.highlighterRegistration

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RiderHighlighterRegistrationPack(
    val key: String,
    val demoTag: String,
    val kind: IdeaHighlightInfoType?,
    val properties: RiderHighlighterProperties
) : IPrintable {
    companion object : IMarshaller<RiderHighlighterRegistrationPack> {
        override val _type: Class<RiderHighlighterRegistrationPack> = RiderHighlighterRegistrationPack::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RiderHighlighterRegistrationPack {
            val key = buffer.readString()
            val demoTag = buffer.readString()
            // False here means no kind bytes follow, so the next value in the buffer is the
            // properties.
            val kind = if (buffer.readBoolean()) IdeaHighlightInfoType.read(ctx, buffer) else null
            val properties = RiderHighlighterProperties.read(ctx, buffer)
            return RiderHighlighterRegistrationPack(key, demoTag, kind, properties)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RiderHighlighterRegistrationPack) {
            buffer.writeString(value.key)
            buffer.writeString(value.demoTag)
            // properties has no flag because it is non-null, so it is always written right after
            // the optional kind.
            if (value.kind == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); IdeaHighlightInfoType.write(ctx, buffer, value.kind) }
            RiderHighlighterProperties.write(ctx, buffer, value.properties)
        }
    }

    /**
     * Prints the four fields as indented name = value lines.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RiderHighlighterRegistrationPack (")
        printer.indent {
            print("key = "); this@RiderHighlighterRegistrationPack.key.print(printer); println()
            print("demoTag = "); this@RiderHighlighterRegistrationPack.demoTag.print(printer); println()
            print("kind = "); this@RiderHighlighterRegistrationPack.kind.print(printer); println()
            print("properties = "); this@RiderHighlighterRegistrationPack.properties.print(printer); println()
        }
        printer.print(")")
    }
}
