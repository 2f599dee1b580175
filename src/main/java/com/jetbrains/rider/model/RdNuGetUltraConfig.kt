/*
 * Pairs a list of feed ids with an optional error message and marshals them as an Int count, that
 * many strings, then a presence flag and the message. Data class equality covers both values.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetUltraConfig(
    val ultraFeedIds: List<String>,
    val errorMessage: String?
) : IPrintable {
    companion object : IMarshaller<RdNuGetUltraConfig> {
        override val _type: Class<RdNuGetUltraConfig> = RdNuGetUltraConfig::class.java

        /**
         * Reads the list before the message, matching write; reversing either side would misread
         * the count as a flag.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetUltraConfig {
            val ultraFeedIds = List(buffer.readInt()) { buffer.readString() }
            // The flag keeps a null message distinct from an empty string: null sends false alone,
            // while "" sends true followed by the empty string.
            val errorMessage = if (buffer.readBoolean()) buffer.readString() else null
            return RdNuGetUltraConfig(ultraFeedIds, errorMessage)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetUltraConfig) {
            // For ids ["a", "b"] with no message, the buffer holds 2, "a", "b", false.
            buffer.writeInt(value.ultraFeedIds.size); for (e in value.ultraFeedIds) { buffer.writeString(e) }
            if (value.errorMessage == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.errorMessage) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetUltraConfig (")
        printer.indent {
            print("ultraFeedIds = "); this@RdNuGetUltraConfig.ultraFeedIds.print(printer); println()
            print("errorMessage = "); this@RdNuGetUltraConfig.errorMessage.print(printer); println()
        }
        printer.print(")")
    }
}
