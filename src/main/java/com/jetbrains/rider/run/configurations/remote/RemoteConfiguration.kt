package com.jetbrains.rider.run.configurations.remote

/**
 * Where the debugger meets a remote Mono: the address and port of its debugger agent, or the port
 * the debugger listens on for the agent to connect.
 */
interface RemoteConfiguration {
    var port: Int
    var address: String
    var listenPortForConnections: Boolean
}
