/*
 * Application component that starts the protocol with the application: it builds the ProtocolManager
 * (and with it the first backend process), keeps it on the application and builds the hosts'
 * components. It does so when it is made, so that application components made after it find the
 * protocol. When the application ends it asks every backend to shut down and waits for it.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.components.ApplicationComponent
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime

class ProtocolManagerStarter : ApplicationComponent {
    private val definition = Lifetime.create(Lifetime.Eternal)

    init {
        try {
            val manager = ProtocolManager(definition.lifetime)
            application.putUserData(ProtocolKeys.protocolManagerKey, manager)
            manager.init()
        } catch (e: Exception) {
            // the application still runs, without a backend
            Logger.getInstance(ProtocolManagerStarter::class.java).error("Cannot start the backend", e)
            application.putUserData(ProtocolKeys.protocolManagerKey, null)
            definition.terminate()
        }
    }

    override fun disposeComponent() {
        val manager = application.getUserData(ProtocolKeys.protocolManagerKey) ?: return
        for (host in manager.protocolHosts.toList()) {
            try {
                manager.requestShutdown(host)
            } catch (e: Exception) {
                Logger.getInstance(ProtocolManagerStarter::class.java).warn("Shutdown request to a backend failed", e)
            } finally {
                manager.shutdown(host, false)
            }
        }
        definition.terminate()
        application.putUserData(ProtocolKeys.protocolManagerKey, null)
    }
}
