/*
 * Extension properties on Application that give tests the single protocol host and its protocol.
 */
package com.jetbrains.rider.test.protocol

import com.intellij.openapi.application.Application
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.getProtocolManager

/**
 * single() throws unless exactly one protocol host is registered.
 */
val Application.testProtocolHost: IProtocolHost
    get() = getProtocolManager().protocolHosts.single()

val Application.testProtocol: IProtocol
    get() = testProtocolHost.protocol

@JvmName("testProtocolHostOf") fun Application.getTestProtocolHost(): IProtocolHost = testProtocolHost
@JvmName("testProtocolHostOfApplication") fun getTestProtocolHost(application: Application): IProtocolHost = application.testProtocolHost
