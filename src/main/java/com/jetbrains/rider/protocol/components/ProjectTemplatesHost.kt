/*
 * Exposes a project templates model created on the host's protocol and bound to this component's
 * lifetime.
 */
package com.jetbrains.rider.protocol.components

import com.jetbrains.rider.model.ProjectTemplatesModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent

class ProjectTemplatesHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    val model = ProjectTemplatesModel.create(lifetime, protocol)
}
