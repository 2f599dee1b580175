/*
 * Reply to a credential request carrying optional credentials, a required status and an optional
 * message. write emits them in that order, with each optional field behind a Boolean flag, and
 * read consumes them in the same order.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.util.string.IPrintable
import com.jetbrains.rider.util.string.PrettyPrinter
import com.jetbrains.rider.util.string.print

data class RdCredentialProviderGetCredentialsResponse(
    val credentials: RdCredentialProviderCredential?,
    val status: RdCredentialProviderGetCredentialStatus,
    val message: String?
) : IPrintable {
    companion object : IMarshaller<RdCredentialProviderGetCredentialsResponse> {
        override val _type: Class<RdCredentialProviderGetCredentialsResponse> = RdCredentialProviderGetCredentialsResponse::class.java

        override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderGetCredentialsResponse {
            // Credentials are decoded by RdCredentialProviderCredential's own read, which runs
            // only after a true flag.
            val credentials = if (buffer.readBoolean()) RdCredentialProviderCredential.read(ctx, buffer) else null
            // The status has no flag because it is non-null; its ordinal indexes
            // RdCredentialProviderGetCredentialStatus.values().
            val status = RdCredentialProviderGetCredentialStatus.values()[buffer.readInt()]
            val message = if (buffer.readBoolean()) buffer.readString() else null
            return RdCredentialProviderGetCredentialsResponse(credentials, status, message)
        }

        override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderGetCredentialsResponse) {
            // A USERCANCELED reply with no credentials and no message writes false, Int 2, false.
            if (value.credentials == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); RdCredentialProviderCredential.write(ctx, buffer, value.credentials) }
            buffer.writeInt(value.status.ordinal)
            if (value.message == null) buffer.writeBoolean(false) else { buffer.writeBoolean(true); buffer.writeString(value.message) }
        }
    }

    override fun print(printer: PrettyPrinter) {
        printer.println("RdCredentialProviderGetCredentialsResponse (")
        printer.indent {
            // The nullable print extension accepts the field directly, so null credentials or
            // message print without a separate check.
            print("credentials = "); this@RdCredentialProviderGetCredentialsResponse.credentials.print(printer); println()
            print("status = "); this@RdCredentialProviderGetCredentialsResponse.status.print(printer); println()
            print("message = "); this@RdCredentialProviderGetCredentialsResponse.message.print(printer); println()
        }
        printer.print(")")
    }
}
