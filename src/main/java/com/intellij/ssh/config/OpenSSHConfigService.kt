/*
 * Supplies the parsed OpenSSH client configuration, built from the user's ~/.ssh/config and, on
 * Unix, from /etc/ssh/ssh_config. When the ssh.use.openssh.config registry flag is off, it returns
 * null instead. The result is cached for ten seconds, and getConfig() holds a lock while it checks
 * the age and reloads, so concurrent callers never trigger overlapping reloads. A file that throws
 * IOException while parsing is logged and skipped instead of failing the whole load.
 */
package com.intellij.ssh.config

import com.intellij.openapi.components.ServiceManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.SystemInfo
import com.intellij.openapi.util.registry.Registry
import com.intellij.util.SmartList
import com.intellij.util.SystemProperties
import java.io.IOException
import java.nio.file.Path
import java.nio.file.Paths
import java.util.concurrent.TimeUnit

class OpenSSHConfigService {
  companion object {
    private val LOG = Logger.getInstance(OpenSSHConfigService::class.java)
    private val CACHE_PERIOD_NANOS = TimeUnit.SECONDS.toNanos(10)

    @JvmStatic
    val instance: OpenSSHConfigService get() = ServiceManager.getService(OpenSSHConfigService::class.java)

    private val log: Logger get() = LOG
    private val cachePeriodNanos: Long get() = CACHE_PERIOD_NANOS
  }

  /**
   * Null until the first load, which makes the first call always count as expired.
   */
  private var lastTimeLoadedNanos: Long? = null
  private var config: OpenSSHClientConfig? = null
  private var lock = Any()

  fun getConfig(): OpenSSHClientConfig? = if (Registry.`is`("ssh.use.openssh.config")) {
    synchronized(lock) {
      // Local copy: when the cache is still fresh this value is returned, otherwise it is replaced
      // by the reloaded one.
      var config = config
      if (isCacheExpired()) {
        config = loadClientConfig()
        this.config = config
        // The timestamp is taken after parsing, so the ten-second window starts when loading ends.
        lastTimeLoadedNanos = System.nanoTime()
      }
      config
    }
  }
  else null

  private fun isCacheExpired(): Boolean {
    val lastTimeLoadedNanos = lastTimeLoadedNanos
    // Compares elapsed nanoTime rather than absolute times. For example, loaded at 5 s and checked
    // at 16 s gives 11 s, which exceeds 10 s, so the config reloads.
    return lastTimeLoadedNanos == null || System.nanoTime() - lastTimeLoadedNanos > cachePeriodNanos
  }

  private val systemConfigPath: Path get() = Paths.get("/etc/ssh/ssh_config") // NON-NLS
  private val userConfigPath: Path get() = Paths.get(SystemProperties.getUserHome(), ".ssh", "config") // NON-NLS

  private fun loadClientConfig(): OpenSSHClientConfig {
    val paths = ArrayList<Path>()
    // The user file is added first, so it comes before the system file in the list given to
    // OpenSSHClientConfig.
    paths.add(userConfigPath)
    if (SystemInfo.isUnix) {
      paths.add(systemConfigPath)
    }

    // With a single path (non-Unix), a SmartList is built directly. Both branches keep only the
    // files that parsed.
    val configs: List<OpenSSHConfig> = if (paths.size == 1) {
      val config = paths.first().parseConfigFile()
      if (config != null) SmartList(config) else SmartList()
    }
    else {
      paths.mapNotNull { it.parseConfigFile() }
    }
    return OpenSSHClientConfig(configs)
  }

  private fun Path.parseConfigFile(): OpenSSHConfig? = try {
    OpenSSHConfig.parseFile(toString())
  }
  catch (e: IOException) {
    log.debug("Failed to parse OpenSSH configuration file: $this", e)
    null
  }
}
