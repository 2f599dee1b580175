/*
 * Wraps a JSch Session and adds port forwarding, channel opening and disconnect on top of it.
 * JSchException from the tunnel and channel calls is turned into SshTransportException, so callers
 * catch one transport error type. User, host, port and connected state are read from the raw
 * session on every access. An atomic flag makes sure the raw session is disconnected at most once,
 * even with repeated or concurrent calls.
 */
package com.intellij.ssh

import com.intellij.openapi.diagnostic.Logger
import com.intellij.ssh.channels.SshChannel
import com.jcraft.jsch.ConfigRepository
import com.jcraft.jsch.JSchException
import com.jcraft.jsch.Session
import java.util.concurrent.atomic.AtomicBoolean

class SshSession internal constructor(val rawSession: Session, internal val hostConfig: ConfigRepository.Config?) {
  /**
   * Set once by disconnect() and never reset, so this wrapper never disconnects the raw session a
   * second time.
   */
  private val isDisconnecting = AtomicBoolean(false)

  @Throws(SshTransportException::class)
  internal fun <C : SshChannel> openChannel(channelCreator: ChannelFactory<out C>) = try {
    channelCreator.create(this)
  }
  catch (e: JSchException) {
    throw SshTransportException(e.message, e)
  }

  @Throws(SshTransportException::class)
  fun addRemoteTunnel(remotePort: Int, host: String, localPort: Int) {
    log.debug("Adding remote tunnel $host:$localPort <= $remotePort for $this")
    try {
      // Remote forwarding: connections to remotePort on the server are carried back to
      // host:localPort as seen from this machine.
      rawSession.setPortForwardingR(remotePort, host, localPort)
    }
    catch (e: JSchException) {
      throw SshTransportException("Failed to add remote port forwarding", e)
    }
  }

  @Throws(SshTransportException::class)
  fun addLocalTunnel(localPort: Int, host: String, remotePort: Int) {
    log.debug("Adding local tunnel $localPort => $host:$remotePort for $this")
    try {
      // Local forwarding: a listener on localPort here is carried to host:remotePort as seen from
      // the server.
      rawSession.setPortForwardingL(localPort, host, remotePort)
    }
    catch (e: JSchException) {
      throw SshTransportException("Failed to add local port forwarding", e)
    }
  }

  @Deprecated("Use removeLocalTunnel() instead", ReplaceWith("removeLocalTunnel()"))
  @Throws(JSchException::class)
  fun delPortForwardingL(port: Int) {
    log.debug("Deleting local tunnel bound to local port $port")
    // Unlike removeLocalTunnel(), this lets the JSchException propagate unwrapped.
    rawSession.delPortForwardingL(port)
  }

  @Throws(SshTransportException::class)
  fun removeLocalTunnel(port: Int) {
    log.debug("Deleting local tunnel bound to local port $port")
    try {
      rawSession.delPortForwardingL(port)
    }
    catch (e: JSchException) {
      throw SshTransportException("Failed to delete local port forwarding", e)
    }
  }

  fun disconnect() {
    // compareAndSet admits exactly one caller. Every later call is a no-op, even if the first raw
    // disconnect threw.
    if (isDisconnecting.compareAndSet(false, true)) {
      log.debug("Disconnecting $this")
      rawSession.disconnect()
    }
  }

  override fun toString() = "SSH session ${SshConnectionUtil.id(this)} to $userName@$host:$port"

  /**
   * These getters delegate on each call, so they follow the raw session's current state.
   */
  val userName: String get() = rawSession.userName
  val host: String get() = rawSession.host
  val port: Int get() = rawSession.port
  val isConnected: Boolean get() = rawSession.isConnected

  companion object {
    private val LOG = Logger.getInstance(SshSession::class.java)
    private val log: Logger get() = LOG
  }
}
