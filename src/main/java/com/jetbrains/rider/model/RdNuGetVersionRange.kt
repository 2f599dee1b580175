/*
 * Models a value with no fields. The marshaller writes nothing, and read consumes nothing and
 * returns a fresh instance, so every instance is interchangeable with every other.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdNuGetVersionRange : IPrintable {
    companion object : IMarshaller<RdNuGetVersionRange> {
        override val _type: Class<RdNuGetVersionRange> = RdNuGetVersionRange::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetVersionRange {
            return RdNuGetVersionRange()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetVersionRange) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetVersionRange (")
        printer.print(")")
    }

    /**
     * Any two instances are equal. hashCode hashes the class name, so equal instances share one
     * hash as the equals/hashCode contract requires.
     */
    override fun equals(other: Any?): Boolean = other is RdNuGetVersionRange
    override fun hashCode(): Int = RdNuGetVersionRange::class.java.name.hashCode()
}
