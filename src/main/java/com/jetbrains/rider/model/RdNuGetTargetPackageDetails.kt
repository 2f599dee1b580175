/*
 * Carries a target package's identity and optional project and license URIs, handing all three to
 * the RdNuGetPackageMetadata superclass. The companion marshaller serializes them in identity,
 * projectUrl, licenseUrl order. Equality and hashing are written out by hand over the same three
 * values. A field added to the wire format therefore needs matching changes in equals and hashCode
 * as well as in read, write and print.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import java.net.URI

class RdNuGetTargetPackageDetails(
    identity: RdNuGetPackageIdentity,
    projectUrl: URI?,
    licenseUrl: URI?
) : RdNuGetPackageMetadata(identity, projectUrl, licenseUrl) {
    companion object : IMarshaller<RdNuGetTargetPackageDetails> {
        override val _type: Class<RdNuGetTargetPackageDetails> = RdNuGetTargetPackageDetails::class.java

        /**
         * Reads in the same order write uses: the identity first, then a flag-plus-string pair for
         * each URI.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetTargetPackageDetails {
            val identity = RdNuGetPackageIdentity.read(ctx, buffer)
            val projectUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            val licenseUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            return RdNuGetTargetPackageDetails(identity, projectUrl, licenseUrl)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetTargetPackageDetails) {
            RdNuGetPackageIdentity.write(ctx, buffer, value.identity)
            // Null writes only false; a present URI writes true and its toString, which read
            // parses back with the URI constructor.
            if (value.projectUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.projectUrl.toString()) }
            if (value.licenseUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.licenseUrl.toString()) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetTargetPackageDetails (")
        printer.indent {
            print("identity = "); this@RdNuGetTargetPackageDetails.identity.print(printer); println()
            print("projectUrl = "); this@RdNuGetTargetPackageDetails.projectUrl.print(printer); println()
            print("licenseUrl = "); this@RdNuGetTargetPackageDetails.licenseUrl.print(printer); println()
        }
        printer.print(")")
    }

    /**
     * Accepts any instance of this class or a subclass, then compares the three values; a null URI
     * equals only another null.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RdNuGetTargetPackageDetails) return false
        if (identity != other.identity) return false
        if (projectUrl != other.projectUrl) return false
        if (licenseUrl != other.licenseUrl) return false
        return true
    }

    /**
     * Folds each value in with a multiplier of 31, and a null URI contributes 0 through Kotlin's
     * Any?.hashCode. For example, an identity hash of 5 with both URIs null gives 31*(31*5+0)+0 =
     * 4805.
     */
    override fun hashCode(): Int {
        var result = 0
        result = 31 * result + identity.hashCode()
        result = 31 * result + projectUrl.hashCode()
        result = 31 * result + licenseUrl.hashCode()
        return result
    }
}
