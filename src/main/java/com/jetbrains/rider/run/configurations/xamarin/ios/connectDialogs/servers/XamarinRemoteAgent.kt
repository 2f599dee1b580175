/*
 * A list entry for a named remote Mac. connect passes the given credentials to the session host,
 * which reuses a session that is still connected for that host instead.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios.connectDialogs.servers

import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost

/**
 * A Mac reached over SSH.
 */
class XamarinRemoteAgent(hostName: String, connectionSessionHost: XamarinIOSConnectionSessionHost)
    : XamarinAgent(hostName, connectionSessionHost) {
    fun connect(userName: String, password: String) = connectionSessionHost.connectRemote(hostName, userName, password)
}
