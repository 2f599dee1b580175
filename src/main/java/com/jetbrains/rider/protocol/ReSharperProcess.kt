package com.jetbrains.rider.protocol

import com.intellij.execution.process.OSProcessHandler
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.ide.plugins.IdeaPluginDescriptor
import com.intellij.openapi.application.ApplicationInfo
import com.intellij.openapi.application.ex.ApplicationInfoEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.BuildNumber
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.inTests.isPlayBackTestMode
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.idea.join
import com.jetbrains.rider.util.idea.toIOFile
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.utils.RiderProcessUtil
import com.jetbrains.rider.utils.XMLStreamHelpers.attribute
import com.sun.jna.platform.win32.Advapi32Util
import com.sun.jna.platform.win32.Win32Exception
import com.sun.jna.platform.win32.WinReg
import java.io.File
import java.io.StringWriter
import java.time.Instant
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicBoolean
import javax.xml.stream.XMLOutputFactory
import kotlin.io.copyTo
import kotlin.text.Regex
import kotlin.text.RegexOption

class ReSharperProcess(val lifetime: Lifetime, serverPort: Int) {
  val resharperProcessHandler: OSProcessHandler
  /**
   * When true, waitFor runs its wait-and-kill step on a pooled thread instead of blocking the
   * caller.
   */
  var asyncShutdown: Boolean = false
  /**
   * Set by requestShutdown from any thread and read in the termination listener to tell a
   * requested exit from a crash.
   */
  private val requestShutdown = AtomicBoolean(false)

  init {
    // Runs before the process starts, so the host can read the copied global settings on its first
    // launch.
    copyGlobalSettings()
    val applicationInfo = ApplicationInfo.getInstance()
    val buildNumber = applicationInfo.build
    val isSnapshot = buildNumber.isSnapshot
    val isEap = ApplicationInfoEx.getInstanceEx().isEAP
    // NGEN runs only for Windows GUI sessions on release builds, neither snapshot nor EAP; its
    // failure is logged and never stops the host from starting.
    if (SystemInfo.isWindows && !application.isHeadlessEnvironment && !isSnapshot && !isEap) {
      try {
        ReSharperProcessNgen.runNGenLaterIfNeeded()
      } catch (e: Throwable) {
        logger.error("Unable to run NGEN", e)
      }
    }

    // Unlike NGEN, the registry update also runs for EAP builds and is skipped only for snapshots.
    if (SystemInfo.isWindows && !application.isHeadlessEnvironment && !isSnapshot) {
      try {
        updateRiderRegistryKey()
      } catch (e: Throwable) {
        logger.error("Unable to run update Rider registry key", e)
      }
    }

    val builder = RiderEnvironment.createProcessBuilderForAssembly(RiderEnvironment.reSharperHostExecutable.path, "--Port=$serverPort")

    if (application.isUnitTestMode) {
      builder.command().add("--UnitTests")
    }

    if (isPlayBackTestMode(application)) {
      builder.command().add("--PerfTests")
    }

    if (application.isInternal) {
      builder.command().add("--Internal")
    }

    if (additionalDotNetPlugins.isEmpty()) {
      logger.warn("No ReSharper plugins discovered")
    } else {
      // The descriptor is built and passed only when the plugin set has a nugget, a folder or a
      // template dir; otherwise the variable stays unset.
      val additionalDotNetPackages = getDotNetPluginsXmlDescriptor(additionalDotNetPlugins)
      builder.environment()["JET_ADDITIONAL_DEPLOYED_PACKAGES"] = additionalDotNetPackages
    }

    builder.environment()["RESHARPER_LOG_CONF"] = RiderEnvironment.logBackendConf
    builder.environment()["RESHARPER_HOST_CONFIG_DIR"] = resharperHostConfigDir.value.absolutePath
    builder.environment()["RESHARPER_HOST_LOG_DIR"] = RiderEnvironment.logDirectory.absolutePath
    builder.environment()["RESHARPER_HOST_PARENT_PROCESS_PID"] = RiderProcessUtil.getCurrentPid().toString()
    // Numbers the hosts started in this IDE; the first (id 0) gets no prefix, the second gets
    // "host1.", so its logs become host1.backend-out.log and host1.backend-err.log.
    val id = processIdIncrement++
    val idPrefix = if (id > 0) "host$id." else ""
    if (idPrefix.isNotBlank()) {
      builder.environment()["RESHARPER_HOST_PROCESS_PREFIX"] = idPrefix
    }
    // Only the first host may act on the invalidate-caches flag and erase the system directory.
    prepareDirectories(builder.environment(), id == 0)

    val outFile = File(RiderEnvironment.logDirectory, "${idPrefix}backend-out.log")
    val errFile = File(RiderEnvironment.logDirectory, "${idPrefix}backend-err.log")
    builder.redirectOutput(ProcessBuilder.Redirect.to(outFile))
    builder.redirectError(ProcessBuilder.Redirect.to(errFile))

    val cmd = builder.command().joinToString(" ")
    logger.info("Start $cmd")
    val resharperProcess = builder.start()
    // The handler takes over reading the process; the command string is kept only for display and
    // logging.
    resharperProcessHandler = OSProcessHandler(resharperProcess, cmd, null)

    val processListener = object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        // The listener removes itself first, so one termination is reported only once.
        resharperProcessHandler.removeProcessListener(this)
        val exitCode = event.exitCode
        // An exit counts as requested if requestShutdown was called or the lifetime has already
        // ended; then only a non-zero exit code is logged as an error.
        if (requestShutdown.get() || lifetime.isTerminated) {
          if (exitCode == 0) {
            logger.debug("Rider host process has exited by request with exit code $exitCode")
          } else {
            logger.error("Rider host process has exited by request with exit code $exitCode")
          }
        } else {
          logger.error("Rider host has unexpectedly exited with exit code $exitCode. " +
                  "See $errFile for output. Please send it to the support too")
          val msg = event.text
            ?: "Oops, Rider host has unexpectedly exited with exit code ${event.exitCode}.\nSee $errFile. " +
            "Please send it to the support too"

          // The user-facing handling is deferred to the application thread, since this callback
          // runs on the handler's thread.
          application.invokeLater(processTerminatedRunnable(msg))
        }
      }
    }
    resharperProcessHandler.addProcessListener(processListener)
    // Listeners must be added before startNotify, or a fast exit could be missed.
    resharperProcessHandler.startNotify()

    RiderEnvironment.addRiderProcess(resharperProcessHandler)

    // Catches a host that died during the steps above, and fails the constructor so no
    // half-started instance is used.
    if (resharperProcessHandler.isProcessTerminated)
      throw RuntimeException("Rider host exited while initializing. See $errFile")
  }

  /**
   * Returns true when the given build is the same as or newer than the running one; a blank string
   * or a parse exception gives false.
   */
  private fun isBuildNumberNotOlder(someBuild: String): Boolean {
    if (someBuild.isBlank())
      return false

    val current = BuildNumber.currentVersion()

    val some: BuildNumber?

    try {
      some = BuildNumber.fromString(someBuild, null, current.productCode)
    } catch (t: Throwable) {
      logger.warn("Unable to parse build number: $someBuild", t)
      return false
    }

    if (some == null) {
      logger.warn("Unable to parse build number (parse method returned null): $someBuild")
      return false
    }

    return current <= some
  }

  /**
   * Creates a key and its missing parents, shortest path first: for "SOFTWARE\\JetBrains\\Rider"
   * it creates SOFTWARE, then SOFTWARE\\JetBrains, then the full path, skipping any that already
   * exist.
   */
  private fun createRegistryKey(root: WinReg.HKEY, path: String) {
    if (Advapi32Util.registryKeyExists(root, path) || path.isEmpty())
      return
    val lastSlash = path.lastIndexOf('\\')
    if (lastSlash >= 0) {
      createRegistryKey(root, path.substring(0, lastSlash))
    }
    if (!Advapi32Util.registryCreateKey(root, path)) {
      throw IllegalStateException("Could not create registry key: $path")
    }
  }

  /**
   * Writes the current build into the default value of both keys, but only if the build stored
   * there is not the same or newer, so the registry never moves back to an older build.
   */
  private fun updateRiderRegistryKey() {
    val root = WinReg.HKEY_CURRENT_USER
    val pathCurrent = "SOFTWARE\\JetBrains\\Rider"
    val pathHost = "SOFTWARE\\Wow6432Node\\JetBrains\\Rider"

    try {
      val previousBuild = Advapi32Util.registryGetStringValue(root, pathCurrent, "")
      // The stored build is read only from the non-Wow6432Node key and decides for both.
      if (isBuildNumberNotOlder(previousBuild)) {
        return
      }
    } catch (e: Win32Exception) {
      // 2 = ERROR_FILE_NOT_FOUND: the key or value does not exist yet
      if (e.errorCode != 2) throw e
    }

    val build = BuildNumber.currentVersion().asStringWithoutProductCode()

    createRegistryKey(root, pathHost)
    Advapi32Util.registrySetStringValue(root, pathHost, "", build)

    createRegistryKey(root, pathCurrent)
    Advapi32Util.registrySetStringValue(root, pathCurrent, "", build)
  }

  /**
   * Points the host's local, roaming and temp data at subfolders of the system directory.
   */
  private fun prepareDirectories(environment: MutableMap<String, String>, isFirstProcess: Boolean) {
    val systemDir = resharperHostSystemDir.value

    if (isFirstProcess && resharperHostSystemInvalidateFlag.value.exists()) {
      logger.info("Found invalidate caches flag for R# host caches")

      logger.info("Erasing directory '$systemDir'")
      try {
        if (!FileUtil.delete(systemDir))
          logger.error("Directory '$systemDir' wasn't fully deleted")
      } catch (t: Throwable) {
        logger.error("Unable to delete ReSharperHost caches directory '$systemDir': ${t.message}", t)
      }
    }

    // Recreates the directory after a possible erase, and on a first run.
    systemDir.mkdirs()

    environment["JET_LOCAL_APPDATA_DIR"] =     systemDir.join("local").absolutePath
    environment["JET_ROAMING_APPDATA_DIR"] =   systemDir.join("roaming").absolutePath
    environment["JET_TEMP_DIR"] =              systemDir.join("temp").absolutePath
  }

  /**
   * Returns at once if the process has already ended; otherwise waits up to shutdownTimeout and
   * then destroys the process.
   */
  fun waitFor() {
    val shutdownAction = {
      if (!resharperProcessHandler.isProcessTerminated) {
        if (!resharperProcessHandler.waitFor(shutdownTimeout)) {
          logger.error("Rider host process has not gracefully exited within $shutdownTimeout ms and will be killed")
          resharperProcessHandler.destroyProcess()
        }
      }
    }
    if (asyncShutdown) {
      application.executeOnPooledThread { shutdownAction() }
    } else {
      shutdownAction()
    }
  }

  private fun copyGlobalSettings() {
    if (!SystemInfo.isWindows) return

    val settingStorageFileName = "GlobalSettingsStorage.DotSettings"
    val dstGlobalSettingsFile = resharperHostConfigDir.value.join(settingStorageFileName)
    if (dstGlobalSettingsFile.exists()) {
      logger.debug("Global settings file already exists for Rider => skipping copying resharper settings")
      return
    }

    val appDataDir = System.getenv("APPDATA")
    if (appDataDir == null) {
      logger.error("%APPDATA% is not defined => skipping copying resharper settings")
      return
    }

    val srcGlobalSettingsFileString = FileUtil.join(appDataDir, "JetBrains", "Shared", "vAny", settingStorageFileName)
    val srcGlobalSettingsFile = srcGlobalSettingsFileString.toIOFile()
    if (!srcGlobalSettingsFile.exists()) {
      logger.debug("Global settings file (for ReSharper and .NET products) is not found at $srcGlobalSettingsFile => skipping copying resharper settings")
      return
    }

    try {
      // copyTo does not overwrite by default, so a file created in the meantime makes it throw,
      // and the error is logged rather than raised.
      srcGlobalSettingsFile.copyTo(dstGlobalSettingsFile)
    } catch (t: Throwable) {
      logger.error("Unable to copy resharper settings from $srcGlobalSettingsFile to $dstGlobalSettingsFile", t)
    }
  }

  /**
   * Only marks the exit as expected; it does not stop the process itself.
   */
  fun requestShutdown() {
    requestShutdown.set(true)
  }

  companion object {
    val logger = Logger.getInstance(ReSharperProcess::class.java)
    val shutdownTimeout = 5000L
    var processIdIncrement = 0

    /**
     * These lazy values resolve their paths on first use and are shared by all hosts.
     */
    private val resharperHostConfigDir = lazy {
      defaultResharperHostConfigDir()
    }

    private val resharperHostSystemDir = lazy {
      defaultResharperHostSystemDir()
    }
    private val resharperHostSystemInvalidateFlag = lazy {
      defaultResharperHostSystemInvalidateFlag()
    }

    val additionalDotNetPlugins: AdditionalPlugins by lazy {
      defaultAdditionalDotNetPlugins()
    }


    /**
     * Builds a Packages XML: one AdHocMetadata element per plugin folder, ordered by folder path,
     * listing its DLLs in sorted order, then one File element per nugget, also sorted.
     */
    fun getDotNetPluginsXmlDescriptor(plugins: AdditionalPlugins): String {
      // Accepts versions of one to four dot-separated numbers, with an optional pre-release suffix
      // after "-" and build metadata after "+".
      val semVerPattern = Regex("^(\\d+(\\s*\\.\\s*\\d+){0,3})(-(([-a-zA-Z0-9])([-a-zA-Z0-9\\\\.](?<!\\.{2}))*(?<!\\.)))?(\\+(?<Build>[0-9a-z\\-\\\\.]*))?$", RegexOption.IGNORE_CASE)

      val writer = StringWriter()
      val xmlWriter = XMLOutputFactory.newInstance().createXMLStreamWriter(writer)
      try {
        xmlWriter.writeStartElement("Packages")


        for ((descriptor, libDir) in plugins.folders.sortedBy { it.second }) {
          // Versions that are not semantic versions get a placeholder the backend accepts
          val pluginVersion = if (descriptor.version.matches(semVerPattern)) descriptor.version else "999.999.999"

          // Folders without any DLL are left out of the descriptor, with a warning.
          val fullLibraries = libDir.listFiles { file -> file.extension.equals("dll", ignoreCase = true) }
          if (fullLibraries.isEmpty()) {
            logger.warn("Backend/ReSharper part of plugin ${descriptor.pluginId.idString} was skipped since plugin folder does not contain any dlls: $libDir")
            continue
          }
          // BuiltOn is the latest modification time among the plugin's DLLs, written as an ISO
          // instant in UTC.
          val lastModifiedTime = fullLibraries.map { Instant.ofEpochMilli(it.lastModified()) }.max()!!
          val builtDate = ZonedDateTime.ofInstant(lastModifiedTime, ZoneId.systemDefault())
            .format(DateTimeFormatter.ISO_INSTANT)

          // Dots become underscores, then any other character outside letters, digits, "_", "-"
          // becomes "_"; "my.plugin x" gives "plugin_my_plugin_x".
          val subplatformName = "plugin_" + descriptor.pluginId.idString
                  .replace(".","_").replace("[^0-9a-zA-Z._\\-]".toRegex(), "_")

          xmlWriter.writeStartElement("AdHocMetadata")
          xmlWriter.attribute("BaseDir", libDir.path)
          xmlWriter.attribute("Version", pluginVersion)
          xmlWriter.attribute("BuiltOn", builtDate)
          xmlWriter.attribute("CompanyNameHuman", descriptor.vendor)
          xmlWriter.attribute("SubplatformName", subplatformName)

          for (fullLibrary in fullLibraries.sorted()) {
            xmlWriter.writeStartElement("PackageFile")
            xmlWriter.attribute("RelativePath", fullLibrary.name)
            xmlWriter.attribute("AssemblyName", "*")
            xmlWriter.writeEndElement()
          }

          xmlWriter.writeEndElement()
        }

        for (nugget in plugins.nuggets.sorted()) {
          xmlWriter.writeStartElement("File")
          xmlWriter.attribute("Path", nugget.path)
          xmlWriter.writeEndElement()
        }

        xmlWriter.writeEndElement()
      } finally {
        // Closed in finally so the writer is released even if an element fails; the StringWriter
        // is read only afterwards.
        xmlWriter.close()
      }
      logger.info("Additional packages: $writer")
      return writer.toString()
    }

    /**
     * Writes an empty flag file, creating its parent folders; the next first host start sees it
     * and erases the host system directory.
     */
    fun invalidateCachesOnNextRiderStart() {
      resharperHostSystemInvalidateFlag.value.parentFile.mkdirs()
      resharperHostSystemInvalidateFlag.value.writeText("")
    }

    data class AdditionalPlugins(val nuggets: List<File>,
                                 val folders: List<Pair<IdeaPluginDescriptor, File>>,
                                 val projectTemplateDirs: List<File>) {

      /**
       * True only when all three lists are empty.
       */
      fun isEmpty(): Boolean {
        return nuggets.isEmpty() && folders.isEmpty() && projectTemplateDirs.isEmpty()
      }
    }
  }
}
