/*
 * Builds a DialogHost for each protocol host it is given, so every protocol connection gets its
 * own dialog watcher.
 */
package com.jetbrains.rider.refactorings

import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolComponentFactory

class DialogHostFactory : ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost): ProtocolComponent {
        return DialogHost(protocolHost)
    }
}
