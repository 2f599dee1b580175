/*
 * Interprets OpenSSH configuration values. It expands a leading tilde to a home directory,
 * substitutes percent tokens, turns ProxyJump options into a ProxyCommand string and parses
 * ProxyJump specifications. Home directories for named users are resolved once per user, and both
 * results and failures are cached behind a shared lock, so repeat lookups never rerun getent or
 * retry a user that failed. resolveIdentityFile applies tilde expansion before percent expansion.
 * parseJump separates the first host from the rest and then uses the splitting helpers.
 */
@file:JvmName("OpenSSHConfigUtil")

package com.intellij.ssh.config

import com.google.common.net.HostAndPort
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.util.ExecUtil
import com.intellij.openapi.util.SystemInfo
import com.intellij.util.SystemProperties
import java.net.InetAddress
import java.net.URI
import java.net.UnknownHostException
import java.nio.file.Paths

fun tildeExpandFilename(path: String): String {
  val fileSeparators = if (SystemInfo.isWindows) listOf("\\", "/") else listOf("/")

  // We only concern about the case where the file path starts with `~`,
  // For all other cases, we just leave it as it was.
  if (path.startsWith("~")) {
    // Searching from index 1 finds where the user name ends. For example, "~bob/.ssh/id" gives 4,
    // so the file part is "/.ssh/id" and the user is "bob". A bare "~" gives its length 1, an
    // empty file part and the current user's home.
    val firstIndex = path.findAnyOf(fileSeparators, 1)?.first ?: path.length
    val file = path.substring(firstIndex)
    val home = if (firstIndex == 1) SystemProperties.getUserHome()
    else {
      val userName = path.substring(1, firstIndex)
      try {
        userName.getHomeDirectory()
      } catch (e: Exception) {
        throw TildeExpandFilenameException("Failed to expand ~$userName in $path", e)
      }
    }
    // The remainder keeps its leading separator, so no separator is added between home and file.
    return "$home$file"
  }
  return path
}

private val homesLock = Any()
private val cachedHomes = HashMap<String, String>()
private val cachedExceptions = HashMap<String, Exception>()

private fun String.getHomeDirectory(): String = synchronized(homesLock) {
  // A cached home is returned without resolving again.
  cachedHomes[this]?.let { return@synchronized it }

  // A cached failure is rethrown inside a new exception, so once a user has failed, the lookup is
  // never retried in this process.
  cachedExceptions[this]?.let {
    throw RuntimeException("Previous attempt to retrieve home directory for `$this` user failed", it)
  }

  try {
    resolveHomeDirectory(this).also {
      cachedHomes[this] = it
    }
  }
  catch (e: Exception) {
    cachedExceptions[this] = e
    throw e
  }
}

/**
 * The current user's known home is used first. On Linux the passwd database is queried. Elsewhere
 * the home is assumed to be a sibling of the current home, so /Users/alice with user bob gives
 * /Users/bob.
 */
private fun resolveHomeDirectory(userName: String): String =
  if (SystemProperties.getUserName() == userName) SystemProperties.getUserHome()
  else if (SystemInfo.isLinux) userName.getHomeFromPasswd()
  else Paths.get(SystemProperties.getUserHome()).resolveSibling(userName).toString()

private fun String.getHomeFromPasswd(): String {
  val passwdCommandLine = GeneralCommandLine("getent", "passwd", this)
  try {
    // Waits at most 1000 ms for getent to finish.
    val output = ExecUtil.execAndGetOutput(passwdCommandLine, 1000)
    // getent exits with 2 when the requested key is not found.
    if (output.exitCode == 2) {
      throw RuntimeException("`$this` user could not be found in `passwd` database")
    }
    return parseUserHomeFromGetentPasswdOutput(output.stdout)
  }
  catch (e: Exception) {
    throw RuntimeException(
      "Failed to retrieve home directory for `$this` user using `${passwdCommandLine.commandLineString}` command", e)
  }
}

internal fun parseUserHomeFromGetentPasswdOutput(output: String): String {
  val infos = output.split(':')
  // A passwd record has seven colon-separated fields, and the home is the sixth. For example,
  // "bob:x:1001:1001::/home/bob:/bin/bash" gives "/home/bob".
  if (infos.size == 7) {
    return infos[5]
  }

  throw IllegalArgumentException("Unknown format of `passwd` record: $output")
}

fun resolveHostName(hostName: String, host: String): String {
  // Only %h is substituted here, and any other token keeps its percent sign.
  val tokens: Map<Char, String> = mapOf('h' to host)
  return percentExpand(hostName, tokens)
}

fun resolveIdentityFile(path: String, remoteHost: String, remoteUser: String): String {
  val userHome = SystemProperties.getUserHome()
  val userName = SystemProperties.getUserName()
  val localHost = localHostName
  // %d is the local home, %u the local user, %h the remote host and %r the remote user. %l, the
  // local host name, is added only when it resolves.
  val defaultTokens = mutableMapOf<Char, String>(
    'd' to userHome,
    'u' to userName,
    'h' to remoteHost,
    'r' to remoteUser
  )
  if (localHost != null) {
    defaultTokens['l'] = localHost
  }

  // The tilde is expanded before the tokens, so only a "~" typed literally at the start counts as
  // home.
  val withTildeExpanded = tildeExpandFilename(path)
  return percentExpand(withTildeExpanded, defaultTokens)
}

private val localHostName: String? get() = try {
  InetAddress.getLocalHost().hostName
}
catch (e: UnknownHostException) {
  null
}

fun ProxyJumpOptions.toProxyCommand(): String {
  // ssh -l user -p port -J extra -W [host]:port target-host
  val builder = StringBuilder()
  // Each flag is added only when set. For example, user "me", port 2222 and host "gw" give "ssh -l
  // me -p 2222 -W '[%h]:%p' gw".
  if (user != null) {
    builder.append(" -l $user")
  }
  if (port != null) {
    builder.append(" -p $port")
  }
  if (extra != null) {
    builder.append(" -J $extra")
  }
  val options = builder.toString()
  // %h and %p stay as literal tokens in the returned string. The brackets keep an IPv6 target
  // unambiguous next to the port.
  return "ssh$options -W '[%h]:%p' $host"
}

fun percentExpand(pattern: String, tokens: Map<Char, String>): String {
  val builder = StringBuilder(pattern.length)
  var percent = false
  for (i in 0 until pattern.length) {
    val c = pattern[i]
    // A percent sign arms the next character. "%%" emits one percent, a known token emits its
    // value, and an unknown token is kept as typed. For example, "%h-%x-%%" with h=srv gives
    // "srv-%x-%".
    val (value, newPercent) = when {
      c  == '%' && !percent -> Pair("", true)
      c == '%' && percent -> Pair('%', false)
      c in tokens && percent -> Pair(tokens[c], false)
      percent -> Pair("%$c", false)
      else -> Pair(c, false)
    }
    builder.append(value)
    percent = newPercent
  }
  // A trailing lone percent is kept as is.
  if (percent) builder.append('%')
  return builder.toString()
}

/**
 * Parse a string containing one or more host specifications
 * separated by commas. Only the first one is parsed, the rest
 * is kept as the extra part.
 */
fun parseJump(value: String): ProxyJumpOptions {
  // Splits at the first comma only, so "a@b:22,c,d" gives target "a@b:22" and extra "c,d".
  val (target, extraSpec) = splitMinHead(value, ',')
  if (target.startsWith("ssh://")) {
    val url = URI.create(target)
    // URI reports -1 when there is no port, and that is mapped to null.
    return ProxyJumpOptions(url.userInfo, url.host,
                            if (url.port != -1) url.port else null,
                            extraSpec)
  }
  // The last "@" separates the user, so a user name containing "@" stays intact. Without any "@",
  // the user is null.
  return splitMinTail(target, '@').let {
    val user = it.first
    val (host, port) = splitHostPort(it.second)
    ProxyJumpOptions(user, host, port, extraSpec)
  }
}

fun splitMinHead(value: String, delimiter: Char): Pair<String, String?> {
  val index = value.indexOf(delimiter)
  if (index == -1) {
    return Pair(value, null)
  }

  return Pair(value.substring(0, index), value.substring(index + 1))
}

fun splitMinTail(value: String, delimiter: Char): Pair<String?, String> {
  val index = value.lastIndexOf(delimiter)
  if (index == -1) {
    return Pair(null, value)
  }

  return Pair(value.substring(0, index), value.substring(index + 1))
}

fun splitHostPort(hostPort: String): Pair<String, Int?> {
  if (hostPort.isEmpty()) {
    throw IllegalArgumentException("host[:port] must not be empty")
  }

  // A trailing colon with no port is rejected early with a specific message.
  if (hostPort.endsWith(':')) {
    throw IllegalArgumentException("Port is not specified after the colon `:`")
  }

  // Bare IPv6 literals must be bracketed. For example, "[::1]:22" gives host "::1" and port 22.
  val hostAndPort = HostAndPort.fromString(hostPort).requireBracketsForIPv6()
  if (hostAndPort.hasPort()) {
    return Pair(hostAndPort.host, hostAndPort.port)
  }
  else {
    return Pair(hostAndPort.host, null)
  }
}
