package com.jetbrains.rider.model

import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.serverPort
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.threading.SpinWait
import com.jetbrains.rider.util.threading.SynchronousScheduler
import org.testng.Assert.assertTrue

/** Two protocols joined by a loopback socket wire: the front end listens, the test's back end connects. */
class WiredProtocols : AutoCloseable {
    private val definition = Lifetime.create()
    val lifetime: Lifetime get() = definition.lifetime
    private val serverWire = SocketWire.Server(lifetime, SynchronousScheduler, null, "front")
    val front = Protocol(Serializers(), Identities(), SynchronousScheduler, serverWire)
    val back = Protocol(Serializers(), Identities(), SynchronousScheduler, SocketWire.Client(lifetime, SynchronousScheduler, serverWire.serverPort, "back"))
    override fun close() = definition.terminate()
}

fun waitFor(what: String, condition: () -> Boolean) = assertTrue(SpinWait.spinUntil(5000, condition), "Timed out waiting for $what")
