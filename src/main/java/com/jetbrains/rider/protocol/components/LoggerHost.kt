/*
 * Returns each protocol host's only LoggerHost component; single() throws if a host has none or
 * several.
 */
package com.jetbrains.rider.protocol.components

import com.jetbrains.rider.protocol.ProtocolManager

fun ProtocolManager.allLoggerHosts() : List<LoggerHost> {
    return protocolHosts.map { it.components.filterIsInstance<LoggerHost>().single() }
}
