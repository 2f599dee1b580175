/*
 * Defines a feed details type with no fields, so write emits nothing and read returns a new
 * instance without reading from the buffer. Any two instances are equal, and all share the hash of
 * the class name, so equality and hashing agree.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdNuGetFeedDetails : IPrintable {
    companion object : IMarshaller<RdNuGetFeedDetails> {
        override val _type: Class<RdNuGetFeedDetails> = RdNuGetFeedDetails::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetFeedDetails {
            return RdNuGetFeedDetails()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetFeedDetails) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetFeedDetails (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetFeedDetails
    override fun hashCode(): Int = RdNuGetFeedDetails::class.java.name.hashCode()
}
