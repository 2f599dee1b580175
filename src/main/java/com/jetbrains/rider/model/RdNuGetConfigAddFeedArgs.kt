/*
 * Defines an argument type with no fields: write puts nothing in the buffer and read returns a
 * fresh instance without reading any bytes. Every instance equals every other. hashCode uses the
 * class name, so all instances share one hash, which keeps equals and hashCode consistent.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdNuGetConfigAddFeedArgs : IPrintable {
    companion object : IMarshaller<RdNuGetConfigAddFeedArgs> {
        override val _type: Class<RdNuGetConfigAddFeedArgs> = RdNuGetConfigAddFeedArgs::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetConfigAddFeedArgs {
            return RdNuGetConfigAddFeedArgs()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetConfigAddFeedArgs) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetConfigAddFeedArgs (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetConfigAddFeedArgs
    override fun hashCode(): Int = RdNuGetConfigAddFeedArgs::class.java.name.hashCode()
}
