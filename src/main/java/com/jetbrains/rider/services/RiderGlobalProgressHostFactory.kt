/*
 * Builds a RiderGlobalProgressHost for each protocol host passed to create, so progress mirroring
 * runs as a protocol component.
 */
package com.jetbrains.rider.services

import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolComponentFactory

class RiderGlobalProgressHostFactory() : ProtocolComponentFactory {
  override fun create(protocolHost: IProtocolHost): ProtocolComponent {
    return RiderGlobalProgressHost(protocolHost)
  }
}
