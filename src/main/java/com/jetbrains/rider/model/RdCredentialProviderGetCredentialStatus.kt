/*
 * Four-state result status for a credential request, marshalled as the constant's ordinal Int.
 */
package com.jetbrains.rider.model

import com.jetbrains.rider.framework.IMarshaller
import com.jetbrains.rider.framework.SerializationCtx
import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Declaration order defines the wire values, so constants must not be reordered.
 */
enum class RdCredentialProviderGetCredentialStatus {
    SUCCESS,
    PROVIDERNOTAPPLICABLE,
    USERCANCELED,
    ERROR;

    companion object {
        val marshaller: IMarshaller<RdCredentialProviderGetCredentialStatus> = object : IMarshaller<RdCredentialProviderGetCredentialStatus> {
            override val _type: Class<RdCredentialProviderGetCredentialStatus> = RdCredentialProviderGetCredentialStatus::class.java
            // SUCCESS is 0, PROVIDERNOTAPPLICABLE 1, USERCANCELED 2 and ERROR 3; an Int outside 0
            // to 3 makes the index throw ArrayIndexOutOfBoundsException.
            override fun read(ctx: SerializationCtx, buffer: AbstractBuffer): RdCredentialProviderGetCredentialStatus = values()[buffer.readInt()]
            override fun write(ctx: SerializationCtx, buffer: AbstractBuffer, value: RdCredentialProviderGetCredentialStatus) = buffer.writeInt(value.ordinal)
        }
    }
}
