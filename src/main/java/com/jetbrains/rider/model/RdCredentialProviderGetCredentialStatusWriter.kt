package com.jetbrains.rider.model

import com.jetbrains.rider.framework.base.AbstractBuffer

/**
 * Writes the enum's ordinal as an int, so reading it back depends on the constants keeping their
 * declaration order.
 */
object RdCredentialProviderGetCredentialStatusWriter : (AbstractBuffer, RdCredentialProviderGetCredentialStatus) -> Unit {
    override fun invoke(stream: AbstractBuffer, x: RdCredentialProviderGetCredentialStatus): Unit = stream.writeInt(x.ordinal)
}
