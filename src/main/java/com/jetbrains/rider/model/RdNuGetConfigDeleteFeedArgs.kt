/*
 * Carries the arguments for deleting a feed: an origin string and the feed's previous details. The
 * companion marshaller writes the origin as a string and then hands the details to
 * RdNuGetFeedDetails. Reading takes them back in the same order. Unlike the bindable models, no id
 * is written.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.RdId
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetConfigDeleteFeedArgs(
    val origin: String,
    val oldValue: RdNuGetFeedDetails
    ) : IPrintable {
    companion object : IMarshaller<RdNuGetConfigDeleteFeedArgs> {
        override val _type: Class<RdNuGetConfigDeleteFeedArgs> = RdNuGetConfigDeleteFeedArgs::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigDeleteFeedArgs  {
            // The order must mirror write: the origin comes first, then the details.
            val origin = buffer.readString()
            val oldValue = RdNuGetFeedDetails.read(ctx, buffer)
            return RdNuGetConfigDeleteFeedArgs(origin, oldValue)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigDeleteFeedArgs)  {
            buffer.writeString(value.origin)
            RdNuGetFeedDetails.write(ctx, buffer, value.oldValue)
        }


    }
    /**
     * Prints a multi-line block with each field on its own indented line, closed by a parenthesis
     * with no trailing newline.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetConfigDeleteFeedArgs (")
        printer.indent {
            print("origin = "); origin.print(printer); println()
            print("oldValue = "); oldValue.print(printer); println()
        }
        printer.print(")")
    }
}
