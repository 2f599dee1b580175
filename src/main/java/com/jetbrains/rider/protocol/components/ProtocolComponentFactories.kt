/*
 * Factories that put the protocol components of this folder on every protocol host.
 */
package com.jetbrains.rider.protocol.components

import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponentFactory

/**
 * Each factory builds a fresh component on every call and never returns null, so every host it is
 * asked about gets one.
 */
class ShellHostFactory : ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost) = ShellHost(protocolHost)
}

/**
 * The return type is the concrete class, which still satisfies the interface's nullable
 * ProtocolComponent result.
 */
class LoggerHostFactory : ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost) = LoggerHost(protocolHost)
}

class NotificationsHostFactory : ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost) = NotificationsHost(protocolHost)
}

class ProjectTemplatesHostFactory : ProtocolComponentFactory {
    override fun create(protocolHost: IProtocolHost) = ProjectTemplatesHost(protocolHost)
}
