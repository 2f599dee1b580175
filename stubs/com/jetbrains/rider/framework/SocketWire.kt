// Stand-in for the protocol library's socket wire.
package com.jetbrains.rider.framework

import com.jetbrains.rider.framework.base.AbstractBuffer
import com.jetbrains.rider.framework.base.WireBase
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.IScheduler
import java.io.DataInputStream
import java.io.DataOutputStream
import java.io.EOFException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

/** A wire over a loopback TCP socket: each message is its length, the entity id and the payload. */
object SocketWire {
    abstract class Base(protected val lifetime: Lifetime, protected val scheduler: IScheduler, val id: String) : WireBase() {
        private val sendLock = Object()
        private var output: DataOutputStream? = null
        private val unsent = ArrayList<ByteArray>()
        @Volatile protected var socket: Socket? = null

        override fun send(id: RdId, writer: (AbstractBuffer) -> Unit) {
            val buffer = UnsafeBuffer(ByteArray(64))
            id.write(buffer)
            writer(buffer)
            val bytes = buffer.array!!.copyOf(buffer.position)
            countSent()
            // Unlike the library's socket wire, which hands outgoing bytes to a separate sending
            // thread, this stub writes on the caller's thread while holding sendLock. A slow peer
            // therefore blocks every caller of send.
            synchronized(sendLock) {
                val out = output
                if (out == null) { unsent.add(bytes); return }
                write(out, bytes)
            }
        }

        private fun write(out: DataOutputStream, bytes: ByteArray) {
            try { out.writeInt(bytes.size); out.write(bytes); out.flush() } catch (e: Exception) { if (!lifetime.isTerminated) e.printStackTrace() }
        }

        /** Starts exchanging messages over a connected socket. */
        protected fun connect(s: Socket) {
            s.tcpNoDelay = true
            socket = s
            synchronized(sendLock) {
                val out = DataOutputStream(s.getOutputStream().buffered())
                unsent.forEach { write(out, it) }
                unsent.clear()
                output = out
            }
            connected.value = true
            val input = DataInputStream(s.getInputStream().buffered())
            try {
                while (!lifetime.isTerminated) {
                    val bytes = ByteArray(input.readInt())
                    input.readFully(bytes)
                    dispatch(UnsafeBuffer(bytes))
                }
            } catch (e: EOFException) {
            } catch (e: java.net.SocketException) {
            } finally {
                connected.value = false
                try { s.close() } catch (e: Exception) {}
            }
        }

        protected fun thread(name: String, body: () -> Unit) = Thread(body, "$id $name").apply { isDaemon = true; start() }

        init { lifetime.add { try { socket?.close() } catch (e: Exception) {} } }
    }

    /** Listens on a loopback port (a free one when [port] is null) and talks to the first client. */
    class Server(lifetime: Lifetime, scheduler: IScheduler, port: Int?, optId: String? = null) : Base(lifetime, scheduler, optId ?: "ServerSocket") {
        private val serverSocket = ServerSocket(port ?: 0, 0, InetAddress.getLoopbackAddress())
        val port: Int get() = serverSocket.localPort

        init {
            lifetime.add { try { serverSocket.close() } catch (e: Exception) {} }
            thread("accept") {
                val s = try { serverSocket.accept() } catch (e: Exception) { null }
                if (s != null) { try { serverSocket.close() } catch (e: Exception) {}; connect(s) }
            }
        }
    }

    /** Connects to a loopback port, retrying until it is there or the lifetime ends. */
    class Client(lifetime: Lifetime, scheduler: IScheduler, port: Int, optId: String? = null) : Base(lifetime, scheduler, optId ?: "ClientSocket") {
        init {
            thread("connect") {
                while (!lifetime.isTerminated) {
                    val s = try { Socket(InetAddress.getLoopbackAddress(), port) } catch (e: Exception) { null }
                    if (s != null) { connect(s); break }
                    Thread.sleep(50)
                }
            }
        }
    }
}

val IWire.serverPort: Int get() = (this as? SocketWire.Server)?.port ?: throw IllegalStateException("Not a server socket wire: $this")
@JvmName("serverPortOf")
fun getServerPort(wire: IWire): Int = wire.serverPort
