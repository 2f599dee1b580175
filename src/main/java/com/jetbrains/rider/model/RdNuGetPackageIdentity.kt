/*
 * Pairs a package id with a version, both carried as plain strings. Write emits the id and then
 * the version, and read takes them back in the same order, so changing either side alone would
 * swap the two fields. Print shows both fields in an indented block.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdNuGetPackageIdentity(val id: String, val version: String) : IPrintable {
    companion object : IMarshaller<RdNuGetPackageIdentity> {
        override val _type: Class<RdNuGetPackageIdentity> = RdNuGetPackageIdentity::class.java

        @Suppress("UNCHECKED_CAST")
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageIdentity {
            // The order must match write: id before version, with no length or count around the
            // pair.
            val id = buffer.readString()
            val version = buffer.readString()
            return RdNuGetPackageIdentity(id, version)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageIdentity) {
            buffer.writeString(value.id)
            buffer.writeString(value.version)
        }

    }

    /**
     * Uses the string print extension for each field, and ends with ")" without a newline, like
     * the other model types.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetPackageIdentity (")
        printer.indent {
            print("id = "); id.print(printer); println()
            print("version = "); version.print(printer); println()
        }
        printer.print(")")
    }

}
