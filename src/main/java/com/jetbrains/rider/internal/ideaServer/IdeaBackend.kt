/*
 * Runs a separate headless IDEA process as a backend and talks to it over a protocol.
 * ensureBackendRunning lazily creates the protocol and launches the child process with the
 * protocol's server port. It then builds the solution model and the highlighter registration model
 * on the same application lifetime. The protocol and solutionModel getters throw until that has
 * happened. The process field holds the running handler, and a listener clears it when the process
 * ends.
 */
package com.jetbrains.rider.internal.ideaServer

import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.configurations.SimpleJavaParameters
import com.intellij.execution.configurations.SimpleJavaSdkType
import com.intellij.openapi.Disposable
import com.intellij.openapi.application.PathManager
import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.daemon.components.HighlighterRegistrationHostImpl
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.framework.getServerPort
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.highlighterRegistration.HighlighterRegistrationHostModel
import com.jetbrains.rider.protocol.ProtocolManager
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.idea.getApplication
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

class IdeaBackend : Disposable {

  companion object {
    fun getInstance(): IdeaBackend = ServiceManager.getService(IdeaBackend::class.java)
    val logger: Logger = Logger.getInstance(IdeaBackend::class.java)
  }

  private var _protocol: Protocol? = null
  /**
   * Non-null assertion, so reading this before ensureBackendRunning throws.
   */
  val protocol: IProtocol get() = _protocol!!


  private var process: OSProcessHandler? = null

  private var _solutionModel: SolutionModel? = null
  val solutionModel: SolutionModel get() = _solutionModel!!

  /**
   * Hands out solution ids, and the first incrementAndGet returns 1, so ids start at 1.
   */
  val solutionIdFactory = AtomicInteger(0)

  fun ensureBackendRunning() {
    // Only the first start that succeeds initializes; a failed one leaves _protocol null.
    if (_protocol == null)
      initializeProtocol()
  }

  override fun dispose() {
    process?.let {
      logger.info("Terminating IDEA backend process")
      it.process.destroy()
    }
  }

  private fun initializeProtocol() {
    val definition = createLifetime(getApplication()).createNestedDef()
    val pluginLifetime = definition.lifetime
    val protocol = ProtocolManager.createProtocol(pluginLifetime).apply {
      // The field is set before the process is started, so protocol is readable during the rest of
      // the setup; a start that throws clears it and closes the protocol.
      _protocol = this
      try {
        startBackendProcess(getServerPort(wire))
      } catch (e: Exception) {
        _protocol = null
        definition.terminate()
        throw e
      }
    }
    _solutionModel = SolutionModel.create(pluginLifetime, protocol)

    HighlighterRegistrationHostImpl.getInstance().onRegistrationHostModelCreated(pluginLifetime, HighlighterRegistrationHostModel.create(pluginLifetime, protocol), false)
  }

  private fun startBackendProcess(serverPort: Int) {
    // The running JDK's home serves as the child's JDK, which createJdk and getToolsPath then use:
    // java.home itself, or its parent where java.home is the JDK's jre folder.
    val javaHome = File(System.getProperty("java.home")).let { if (it.name == "jre") it.parent else it.path }

    val settings = IdeaBackendSettings.instance

    val params = SimpleJavaParameters()
    val sdkType = SimpleJavaSdkType()
    params.jdk = sdkType.createJdk("", javaHome)
    params.mainClass = "com.intellij.idea.Main"
    params.vmParametersList.defineProperty("idea.platform.prefix", "Idea")
    params.vmParametersList.defineProperty("java.awt.headless", "true")
    // User options are appended after the fixed properties as one parameters string.
    params.vmParametersList.addParametersString(settings.vmOptions)
    params.classPath.add(sdkType.getToolsPath(params.jdk))

    val libDir = File(settings.ideaPath, "lib")
    // error throws IllegalStateException before any config, log or plugin files are touched.
    if (!libDir.exists())
      error("Invalid IDEA path ${settings.ideaPath}")
    // Only jar files directly inside lib are added, and subdirectories are not scanned.
    for (f in libDir.listFiles()) {
      if (f.extension == "jar")
        params.classPath.add(f)
    }

    val configPath = File(PathManager.getSystemPath(), "idea-backend-config")
    params.vmParametersList.defineProperty("idea.config.path", configPath.absolutePath)
    val systemPath = File(PathManager.getSystemPath(), "idea-backend-system")
    params.vmParametersList.defineProperty("idea.system.path", systemPath.absolutePath)
    val logPath = File(PathManager.getLogPath(), "idea-backend")
    params.vmParametersList.defineProperty("idea.log.path", logPath.absolutePath)
    // Removes the previous log so each run starts with a fresh idea.log.
    FileUtil.delete(File(logPath, "idea.log"))

    val pluginRoot = File(configPath, "plugins")
    val libPath = File(pluginRoot, "rdserver/lib")
    // Wipes the whole plugins directory, recreates rdserver/lib and copies into it everything in
    // the directory that contains pluginPath, so each start sees exactly that plugin's files.
    FileUtil.delete(pluginRoot)
    libPath.mkdirs()
    FileUtil.copyDir(File(settings.pluginPath).parentFile, libPath)

    // Tells the child to start in rdserver mode on the port taken from the protocol's wire.
    params.programParametersList.add("rdserver")
    params.programParametersList.add(serverPort.toString())

    logger.info("Starting IDEA backend process: ${params.toCommandLine().commandLineString}")
    val handler = params.createOSProcessHandler()
    handler.addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        super.processTerminated(event)
        logger.info("IDEA backend process terminated, exit code ${event.exitCode}")
        // Clearing the handle keeps dispose from destroying a process that has already exited.
        process = null
      }
    })
    handler.addProcessListener(CommandOutputLogger(logger))
    // Listeners are attached before startNotify so that no output or termination event is missed.
    handler.startNotify()
    process = handler
  }
}
