/*
 * A server-list entry that asks the shared session host about its host name. toString adds a
 * connected marker, checked afresh on each call, for display.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs.servers

import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost

/**
 * A Mac shown in the server list, connected or not.
 */
abstract class XamarinAgent(val hostName: String, protected val connectionSessionHost: XamarinIOSConnectionSessionHost) {
    val isConnected: Boolean get() = connectionSessionHost.isConnected(hostName)

    fun disconnect() = connectionSessionHost.disconnect(hostName)

    override fun toString() = hostName + if (isConnected) " (connected)" else ""
}
