/*
 * Request arguments naming a URI and whether this is a retry, sent as the URI's string form
 * followed by a Boolean.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print
import java.net.URI

data class RdCredentialProviderGetCredentialsArgs(
    val uri: URI,
    val isRetry: Boolean
) : IPrintable {
    companion object : IMarshaller<RdCredentialProviderGetCredentialsArgs> {
        override val _type: Class<RdCredentialProviderGetCredentialsArgs> = RdCredentialProviderGetCredentialsArgs::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderGetCredentialsArgs {
            // The URI is rebuilt with the java.net.URI constructor, which throws
            // URISyntaxException if the received text does not parse.
            val uri = java.net.URI(buffer.readString())
            val isRetry = buffer.readBoolean()
            return RdCredentialProviderGetCredentialsArgs(uri, isRetry)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderGetCredentialsArgs) {
            // Both fields are non-null, so no presence flags are written; read expects exactly one
            // string and then one Boolean.
            buffer.writeString(value.uri.toString())
            buffer.writeBoolean(value.isRetry)
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCredentialProviderGetCredentialsArgs (")
        printer.indent {
            // Bare print and println go to the printer, the block's receiver; the fields are
            // reached through this@ so they do not resolve against it.
            print("uri = "); this@RdCredentialProviderGetCredentialsArgs.uri.print(printer); println()
            print("isRetry = "); this@RdCredentialProviderGetCredentialsArgs.isRetry.print(printer); println()
        }
        printer.print(")")
    }
}
