/*
 * Parses OpenSSH client configuration text into sections of key/value pairs and answers option
 * lookups per host. parse splits the text into sections, and getValues filters sections by host
 * with Section.matches, which uses globRegex.
 */
package com.intellij.ssh.config

import java.io.File
import java.io.IOException

/** One OpenSSH client configuration file: its `Host` sections, each with the options in file order. */
class OpenSSHConfig private constructor(private val sections: List<Section>) {
  private class Section(val patterns: List<String>) {
    val options = ArrayList<Pair<String, String>>()

    fun matches(host: String): Boolean {
      var matched = false
      for (pattern in patterns) {
        val negated = pattern.startsWith("!")
        // A negated pattern that matches rejects the host at once, whatever else matched. For
        // example, with patterns ["*", "!gw"], host "gw" fails and host "db" passes.
        if (globRegex(pattern.removePrefix("!")).matches(host)) {
          if (negated) return false
          matched = true
        }
      }
      return matched
    }
  }

  /** All values of [key] (case-insensitive) for [host], in file order. */
  fun getValues(host: String, key: String): List<String> =
    sections.filter { it.matches(host) }.flatMap { section -> section.options.filter { it.first.equals(key, true) }.map { it.second } }

  companion object {
    @JvmStatic
    @Throws(IOException::class)
    fun parseFile(path: String): OpenSSHConfig = parse(File(path).readText())

    @JvmStatic
    fun parse(text: String): OpenSSHConfig {
      // An implicit "*" section collects the options that appear before the first Host or Match
      // line.
      val sections = arrayListOf(Section(listOf("*")))
      for (raw in text.lines()) {
        val line = raw.trim()
        if (line.isEmpty() || line.startsWith("#")) continue
        // The key ends at the first whitespace or '='. For example, "User = bob" gives key "User",
        // and the value " = bob" is trimmed, loses its "=" and is trimmed again to "bob".
        val keyEnd = line.indexOfFirst { it.isWhitespace() || it == '=' }.let { if (it < 0) line.length else it }
        val key = line.substring(0, keyEnd)
        val value = line.substring(keyEnd).trim().removePrefix("=").trim()
        when {
          key.equals("Host", true) -> sections += Section(value.split(Regex("\\s+")).map { it.removeSurrounding("\"") })
          // Only "Match all" matches hosts; any other Match gets no patterns, so its options never
          // apply.
          key.equals("Match", true) -> sections += Section(if (value.equals("all", true)) listOf("*") else emptyList())
          else -> sections.last().options += key to value.removeSurrounding("\"")
        }
      }
      return OpenSSHConfig(sections)
    }

    /**
     * '*' becomes ".*", '?' becomes "." and the rest is escaped literally; Regex.matches needs the
     * whole host to match, with case counted.
     */
    private fun globRegex(pattern: String): Regex =
      Regex(pattern.split('*').joinToString(".*") { part -> part.split('?').joinToString(".") { Regex.escape(it) } })
  }
}
