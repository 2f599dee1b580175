/*
 * Builds a protocol component for a host; the factories come from the extension point, one
 * component set per host.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.extensions.ExtensionPointName

interface ProtocolComponentFactory {
    /** Null when the factory has nothing to add to this host. */
    fun create(protocolHost: IProtocolHost): ProtocolComponent?

    companion object {
        val EP_NAME: ExtensionPointName<ProtocolComponentFactory> = ExtensionPointName.create("com.intellij.rider.protocolComponentFactory")
    }
}
