/*
 * Defines a package dependency type with no fields: write adds nothing to the buffer and read
 * builds a new instance without touching it. All instances compare equal and hash to the class
 * name's hash, keeping equals and hashCode consistent.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

class RdNuGetPackageDependency : IPrintable {
    companion object : IMarshaller<RdNuGetPackageDependency> {
        override val _type: Class<RdNuGetPackageDependency> = RdNuGetPackageDependency::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageDependency {
            return RdNuGetPackageDependency()
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageDependency) {
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetPackageDependency (")
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean = other is RdNuGetPackageDependency
    override fun hashCode(): Int = RdNuGetPackageDependency::class.java.name.hashCode()
}
