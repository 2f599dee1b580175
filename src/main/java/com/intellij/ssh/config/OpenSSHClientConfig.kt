package com.intellij.ssh.config

import com.intellij.util.SystemProperties
import com.jcraft.jsch.ConfigRepository

/**
 * The effective client options from several configuration files: as in OpenSSH, the first value
 * found for an option wins, earlier files first; identity files add up.
 */
class OpenSSHClientConfig(private val configs: List<OpenSSHConfig>) : ConfigRepository {
  override fun getConfig(host: String): HostConfig = HostConfig(host)

  inner class HostConfig(private val host: String) : ConfigRepository.Config {
    private fun all(key: String) = configs.flatMap { it.getValues(host, key) }

    override fun getValue(key: String): String? = all(key).firstOrNull()

    override fun getHostname(): String? = getValue("HostName")?.let { resolveHostName(it, host) }

    override fun getUser(): String? = getValue("User")

    override fun getPort(): Int = getValue("Port")?.toIntOrNull() ?: -1

    override fun getValues(key: String): Array<String> {
      val values = all(key)
      if (!key.equals("IdentityFile", true)) return values.toTypedArray()
      return values.map { resolveIdentityFile(it, hostname ?: host, user ?: SystemProperties.getUserName()) }.toTypedArray()
    }

    val proxyJump: ProxyJumpOptions?
      get() = getValue("ProxyJump")?.takeUnless { it.equals("none", true) }?.let { parseJump(it) }
  }
}
