/*
 * Base of the parts built on each protocol host: they live as long as the host and bind their models
 * to its protocol.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.project.Project
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IProperty

abstract class ProtocolComponent(val protocolHost: IProtocolHost) {
    val lifetime: Lifetime get() = protocolHost.lifetime
    val protocol: IProtocol get() = protocolHost.protocol
    /** The project the host is attached to, null while none is. */
    val projectProp: IProperty<Project?> get() = protocolHost.project
}
