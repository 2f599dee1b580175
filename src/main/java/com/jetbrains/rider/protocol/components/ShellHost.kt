/*
 * The backend shell of one protocol host: its model, whether the backend reports itself initialized,
 * and the requests to shut down or drop its caches.
 */
package com.jetbrains.rider.protocol.components

import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.protocol.IProtocolHost
import com.jetbrains.rider.protocol.ProtocolComponent
import com.jetbrains.rider.util.reactive.IPropertyView
import com.jetbrains.rider.util.reactive.Property
import com.jetbrains.rider.util.reactive.fire

class ShellHost(protocolHost: IProtocolHost) : ProtocolComponent(protocolHost) {
    val model = RdShellModel.create(lifetime, protocol)

    private val ready = Property(false)
    /** True once the backend has set the model's initialized flag. */
    val isReady: IPropertyView<Boolean> get() = ready

    init {
        model.initialized.advise(lifetime) { if (it) ready.set(true) }
    }

    fun requestShutdown() = model.shutdown.fire()

    fun invalidateCaches() = model.invalidateCaches.fire()
}
