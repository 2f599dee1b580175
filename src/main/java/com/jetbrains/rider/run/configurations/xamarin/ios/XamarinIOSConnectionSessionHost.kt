/*
 * Keeps at most one session per host name, each paired with a lifetime nested in the component's,
 * so closing the project ends them all. connect returns a still-connected session as it is;
 * otherwise it drops the old entry and creates a new one. disconnect removes the entry and ends
 * its lifetime. Every access to the map holds the instance lock.
 */
package com.jetbrains.rider.run.configurations.xamarin.ios

import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSLocalSessionHandler
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSRemoteSessionHandler
import com.jetbrains.rider.run.xamarin.ios.sessions.XamarinIOSSessionHandler
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.lifetime.LifetimeDefinition

/**
 * The project's connections to Macs that build and launch iOS applications: this Mac, or remote
 * ones over SSH. One session per host name; a session ends when it is disconnected or the project
 * closes.
 */
class XamarinIOSConnectionSessionHost(project: Project) : LifetimedProjectComponent(project) {
    private val sessions = HashMap<String, Pair<LifetimeDefinition, XamarinIOSSessionHandler>>()

    /**
     * When several sessions are connected, which one is returned depends on the hash map's
     * iteration order.
     */
    @get:Synchronized
    val activeSession: XamarinIOSSessionHandler?
        get() = sessions.values.map { it.second }.firstOrNull { it.isConnected() }

    @Synchronized
    fun getSession(hostName: String): XamarinIOSSessionHandler? = sessions[hostName]?.second?.takeIf { it.isConnected() }

    fun isConnected(hostName: String) = getSession(hostName) != null

    fun connectLocal(): XamarinIOSSessionHandler =
        connect(LOCAL_HOST) { def -> XamarinIOSLocalSessionHandler(def.lifetime, LOCAL_HOST, this) }

    fun connectRemote(hostName: String, userName: String, password: String): XamarinIOSSessionHandler =
        connect(hostName) { def -> XamarinIOSRemoteSessionHandler(hostName, userName, password, def, this) }

    @Synchronized
    fun disconnect(hostName: String) {
        sessions.remove(hostName)?.first?.terminate()
    }

    @Synchronized
    private fun connect(hostName: String, create: (LifetimeDefinition) -> XamarinIOSSessionHandler): XamarinIOSSessionHandler {
        getSession(hostName)?.let { return it }
        // Removes any stale entry whose session is no longer connected, ending its lifetime before
        // a new one is made.
        disconnect(hostName)
        val def = componentLifetime.createNestedDef()
        try {
            val session = create(def)
            sessions[hostName] = def to session
            return session
        } catch (e: Exception) {
            // A failed creation ends the fresh lifetime, leaves no map entry and rethrows the
            // exception.
            def.terminate()
            throw e
        }
    }

    companion object {
        const val LOCAL_HOST = "localhost"
    }
}
