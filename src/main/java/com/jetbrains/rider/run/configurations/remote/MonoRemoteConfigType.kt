/*
 * Registers the "Mono Remote" run configuration type with a single
 * DotNetRemoteConfigurationFactory, which stays reachable through factory after init.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.execution.configurations.ConfigurationTypeBase
import icons.RiderIcons

class MonoRemoteConfigType : ConfigurationTypeBase(
    "ConnectRemote",
    "Mono Remote",
    "Mono remote configuration",
    RiderIcons.RunConfiguration.MonoRemote) {

    val factory : DotNetRemoteConfigurationFactory

    init {
        factory = DotNetRemoteConfigurationFactory(this)
        addFactory(factory)
    }
}
