/*
 * Holds a package metadata snapshot and converts it to and from a binary buffer through the
 * companion marshaller. The snapshot covers an id, an identity, three optional URIs, an update
 * flag and two version lists. Write and read walk the fields in one fixed order, so the two
 * methods must change together. A nullable field costs a boolean flag, followed by its value only
 * when present. Each list is an Int count followed by its elements. Print renders the same fields
 * as indented "name = value" lines between a header line and a closing parenthesis.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import java.net.URI

data class RdNuGetSmartMetadata(
    val id: String,
    val identity: RdNuGetPackageIdentity,
    val iconUrl: URI?,
    val projectUrl: URI?,
    val licenseUrl: URI?,
    val canBeUpdated: Boolean,
    val installedVersions: List<String>,
    val availableVersions: List<RdNuGetRemoteVersion>
) : IPrintable {
    companion object : IMarshaller<RdNuGetSmartMetadata> {
        override val _type: Class<RdNuGetSmartMetadata> = RdNuGetSmartMetadata::class.java

        /**
         * Consumes fields in exactly the order write emits them; identity and each available
         * version are delegated to their own marshallers, so a mismatch there shifts every later
         * read.
         */
        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetSmartMetadata {
            val id = buffer.readString()
            val identity = RdNuGetPackageIdentity.read(ctx, buffer)
            // Each URI is a presence flag, then a string parsed by java.net.URI, which throws
            // URISyntaxException on a malformed string rather than yielding null.
            val iconUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            val projectUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            val licenseUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            val canBeUpdated = buffer.readBoolean()
            // List(n) runs the lambda n times in index order, so a count of 2 consumes the next
            // two strings; a negative count makes List throw IllegalArgumentException.
            val installedVersions = List(buffer.readInt()) { buffer.readString() }
            val availableVersions = List(buffer.readInt()) { RdNuGetRemoteVersion.read(ctx, buffer) }
            return RdNuGetSmartMetadata(id, identity, iconUrl, projectUrl, licenseUrl, canBeUpdated, installedVersions, availableVersions)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetSmartMetadata) {
            buffer.writeString(value.id)
            RdNuGetPackageIdentity.write(ctx, buffer, value.identity)
            // A null URI writes a single false; otherwise true is written, then the URI's
            // toString, which read parses back into an equal URI.
            if (value.iconUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.iconUrl.toString()) }
            if (value.projectUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.projectUrl.toString()) }
            if (value.licenseUrl == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.licenseUrl.toString()) }
            buffer.writeBoolean(value.canBeUpdated)
            // For installedVersions ["1.0", "2.0"] this writes 2, "1.0", "2.0"; an empty list
            // writes only 0, which read turns back into an empty list.
            buffer.writeInt(value.installedVersions.size); for (e in value.installedVersions) { buffer.writeString(e) }
            buffer.writeInt(value.availableVersions.size); for (e in value.availableVersions) { RdNuGetRemoteVersion.write(ctx, buffer, e) }
        }
    }

    /**
     * Field order here matches the constructor, so the printed text lines up with the wire order.
     */
    override fun print(printer: PrettyPrinter) {
        printer.println("RdNuGetSmartMetadata (")
        printer.indent {
            print("id = "); this@RdNuGetSmartMetadata.id.print(printer); println()
            print("identity = "); this@RdNuGetSmartMetadata.identity.print(printer); println()
            print("iconUrl = "); this@RdNuGetSmartMetadata.iconUrl.print(printer); println()
            print("projectUrl = "); this@RdNuGetSmartMetadata.projectUrl.print(printer); println()
            print("licenseUrl = "); this@RdNuGetSmartMetadata.licenseUrl.print(printer); println()
            print("canBeUpdated = "); this@RdNuGetSmartMetadata.canBeUpdated.print(printer); println()
            print("installedVersions = "); this@RdNuGetSmartMetadata.installedVersions.print(printer); println()
            print("availableVersions = "); this@RdNuGetSmartMetadata.availableVersions.print(printer); println()
        }
        printer.print(")")
    }
}
