package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Turns an int from the buffer into the enum constant at that position in declaration order,
 * matching the writer's ordinal.
 */
object RdCredentialProviderGetCredentialStatusReader : (AbstractBuffer) -> RdCredentialProviderGetCredentialStatus {
    override fun invoke(buffer: AbstractBuffer): RdCredentialProviderGetCredentialStatus = RdCredentialProviderGetCredentialStatus.values()[buffer.readInt()]
}
