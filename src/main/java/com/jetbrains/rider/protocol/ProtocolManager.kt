/*
 * Owns the set of protocol hosts, each a socket protocol plus a backend process under a lifetime
 * nested in the manager's. One host is created during construction, but its components are built
 * only when init runs; hosts created after init are initialized at once. Projects obtain a host
 * through getOrCreate and return it through release. release keeps the last remaining host alive
 * as the warm host and shuts down any extra one.
 */
package com.jetbrains.rider.protocol

import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.framework.Identities
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.Serializers
import com.jetbrains.rider.framework.SocketWire
import com.jetbrains.rider.framework.serverPort
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.util.addUnique
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.ViewableSet

class ProtocolManager (private val componentLifetime: Lifetime) {

  companion object {
    val logger = Logger.getInstance(ProtocolManager::class.java)

    fun createProtocol(lifetime: Lifetime): Protocol {

      // falls back to the default dispatcher when the application provides no factory
      val dispatcherFactory = getApplication().getUserData(ProtocolKeys.protocolDispatcherFactoryKey) ?: {
        lt -> RdDispatcher(lt)
      }

      val dispatcher = dispatcherFactory(lifetime)
      val extensions = Serializers()
      val identities = Identities()

      // The listening port of this server wire is later read through protocol.wire.serverPort and
      // passed to the new process.
      return Protocol(extensions, identities, dispatcher, SocketWire.Server(lifetime, dispatcher, null, "FrontendToBackend"))
    }

    /**
     * When true, getOrCreate throws instead of starting another process once every host has a
     * project.
     */
    var onlyOneProcess = false

    @JvmName("setOnlyOneProcessValue")
    fun setOnlyOneProcess(value: Boolean) {
      onlyOneProcess = value
    }
  }

  private var initialized = false

  val protocolHosts = ViewableSet<IProtocolHost>()

  private var nextId = 0

  init {
    createProtocolHost()
  }

  private fun createProtocolHost() : ProtocolHost {
    val lifetimeDefinition = componentLifetime.createNestedDef()
    val lifetime = lifetimeDefinition.lifetime

    logger.info("Create protocol...")
    val protocol = createProtocol(lifetime)

    logger.info("Run ReSharper process...")
    val process = ReSharperProcess(lifetime, protocol.wire.serverPort)

    logger.info("Create protocol host...")
    // Ids are numbered from 0 in creation order, so the host created by the constructor gets 0.
    val host = ProtocolHost("ReSharper Process ${nextId++}", lifetimeDefinition, protocol, process)

    // Before init has run, factories are not built yet; init later initializes every host in the
    // set.
    if (initialized)
      host.init()

    protocolHosts.addUnique(lifetime, host)
    return host
  }

  fun release(protocolHost: IProtocolHost) {
    getApplication().assertIsDispatchThread()
    logger.info("Release protocolHost...")
    (protocolHost as ProtocolHost).release()
    // Example: with two hosts, releasing one requests shutdown and then terminates it with the
    // async flag set. With only one host, that host is just detached and stays available for
    // reuse.
    if (protocolHosts.size > 1) {
      logger.info("Kill protocolHost...")
      requestShutdown(protocolHost)
      return shutdown(protocolHost, true)
    }
  }

  fun requestShutdown(protocolHost: IProtocolHost) {
    getApplication().assertIsDispatchThread()
    (protocolHost as ProtocolHost).resharperProcess.requestShutdown()

    // Exactly one ShellHost component must exist on the host, otherwise single() throws.
    val shellHost = protocolHost.components.filterIsInstance<ShellHost>().single()
    shellHost.requestShutdown()
  }

  fun shutdown(protocolHost: IProtocolHost, async: Boolean) {
    getApplication().assertIsDispatchThread()
    val resharperProcess = (protocolHost as ProtocolHost).resharperProcess
    // The async flag is set before the lifetime is terminated, and waitFor is called only after
    // termination.
    resharperProcess.asyncShutdown = async
    protocolHost.lifetimeDefinition.terminate()
    resharperProcess.waitFor()
  }

  fun getOrCreate() : ProtocolHost {
    getApplication().assertIsDispatchThread()
    logger.info("GetOrCreate protocolHost...")

    val protocolHost = run {
      // Any host without a project is reused before a new process is started.
      protocolHosts.find { !it.isProjectAttached }
      ?: createHost()
    }
    return protocolHost as ProtocolHost
  }

  private fun createHost(): ProtocolHost {
    if (onlyOneProcess)
      throw IllegalStateException("Several ReSharper processes execution is prohibited")
    return createProtocolHost()
  }

  fun init() {
    getApplication().assertIsDispatchThread()
    logger.info("Initialize protocol manager")
    initialized = true
    logger.info("Initialize ${protocolHosts.size} hosts")
    for (host in protocolHosts.filterIsInstance<ProtocolHost>()) {
      host.init()
    }
  }

}
