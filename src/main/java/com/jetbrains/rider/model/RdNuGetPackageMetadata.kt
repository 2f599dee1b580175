/*
 * Describes a package by its identity and two optional URIs, one for the project and one for the
 * license. The marshaller writes the identity, then each URI as a presence flag followed by its
 * toString text. Read parses that text back with java.net.URI. equals and hashCode use all three
 * fields, and the class is open so it can be extended.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import java.net.URI

open class RdNuGetPackageMetadata(
    val identity: RdNuGetPackageIdentity,
    val projectUrl: URI?,
    val licenseUrl: URI?
) : IPrintable {
    companion object : IMarshaller<RdNuGetPackageMetadata> {
        override val _type: Class<RdNuGetPackageMetadata> = RdNuGetPackageMetadata::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageMetadata {
            val identity = RdNuGetPackageIdentity.read(ctx, buffer)
            // The URI constructor throws URISyntaxException if the received text does not parse as
            // a URI.
            val projectUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            val licenseUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            return RdNuGetPackageMetadata(identity, projectUrl, licenseUrl)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageMetadata) {
            RdNuGetPackageIdentity.write(ctx, buffer, value.identity)
            // Example: a project URI with no license URI writes true, the project URI text, then
            // false.
            if (value.projectUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.projectUrl.toString()) }
            if (value.licenseUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.licenseUrl.toString()) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetPackageMetadata (")
        printer.indent {
            print("identity = "); this@RdNuGetPackageMetadata.identity.print(printer); println()
            print("projectUrl = "); this@RdNuGetPackageMetadata.projectUrl.print(printer); println()
            print("licenseUrl = "); this@RdNuGetPackageMetadata.licenseUrl.print(printer); println()
        }
        printer.print(")")
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdNuGetPackageMetadata) return false
        if (identity != other.identity) return false
        if (projectUrl != other.projectUrl) return false
        if (licenseUrl != other.licenseUrl) return false
        return true
    }

    /**
     * Combines the three hashes with multiplier 31 in equals order. Identity hash i, project hash
     * p and license hash l give 31*(31*i + p) + l, and a null URI adds 0.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + identity.hashCode()
        result = 31 * result + projectUrl.hashCode()
        result = 31 * result + licenseUrl.hashCode()
        return result
    }
}
