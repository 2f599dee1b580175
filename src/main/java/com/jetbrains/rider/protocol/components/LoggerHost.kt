/*
 * Returns each protocol host's only LoggerHost component; single() throws if a host has none or
 * several.
 */
package com.jetbrains.rider.protocol.components

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.model.loggers.LoggerModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.protocol.ProtocolManager

fun ProtocolManager.allLoggerHosts() : List<LoggerHost> {
    return protocolHosts.map { it.components.filterIsInstance<LoggerHost>().single() }
}

/** Writes the backend's log entries to the frontend log, under the backend's category. */
class LoggerHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    private val logger = Logger.getInstance("#backend.${protocolHost.id}")

    val model = LoggerModel.create(lifetime, protocol)

    init {
        model.message.advise(lifetime) { logger.info("[${it.severity}] ${it.logMessage}") }
    }
}
