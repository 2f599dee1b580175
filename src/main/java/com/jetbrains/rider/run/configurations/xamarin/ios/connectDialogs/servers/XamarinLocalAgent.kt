/*
 * The list entry for the local Mac, fixed to the localhost name. Its connect opens the local
 * session or reuses a connected one.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs.servers

import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost

/**
 * This Mac.
 */
class XamarinLocalAgent(connectionSessionHost: XamarinIOSConnectionSessionHost)
    : XamarinAgent(XamarinIOSConnectionSessionHost.LOCAL_HOST, connectionSessionHost) {
    fun connect() = connectionSessionHost.connectLocal()
}
