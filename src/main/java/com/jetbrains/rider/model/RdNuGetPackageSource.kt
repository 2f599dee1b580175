/*
 * Defines a package source type with no fields; write emits no bytes and read returns a new
 * instance without reading. Every instance equals every other and all share the class name's hash,
 * so they act as a single value in sets and maps.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdNuGetPackageSource : IPrintable {
    companion object : IMarshaller<RdNuGetPackageSource> {
        override val _type: Class<RdNuGetPackageSource> = RdNuGetPackageSource::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageSource {
            return RdNuGetPackageSource()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageSource) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetPackageSource (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetPackageSource
    override fun hashCode(): Int = RdNuGetPackageSource::class.java.name.hashCode()
}
