package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import java.net.URI

data class RdNuGetPackageMetadata(
    val identity: RdNuGetPackageIdentity,
    val projectUrl: URI?,
    val licenseUrl: URI?
) : IPrintable {
    companion object : IMarshaller<RdNuGetPackageMetadata> {
        override val _type: Class<RdNuGetPackageMetadata> = RdNuGetPackageMetadata::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdNuGetPackageMetadata {
            val identity = RdNuGetPackageIdentity.read(ctx, buffer)
            val projectUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            val licenseUrl = if (buffer.readBoolean()) java.net.URI(buffer.readString()) else null
            return RdNuGetPackageMetadata(identity, projectUrl, licenseUrl)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdNuGetPackageMetadata) {
            RdNuGetPackageIdentity.write(ctx, buffer, value.identity)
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
}
