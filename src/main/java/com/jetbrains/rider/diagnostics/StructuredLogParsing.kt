/*
 * Parses structured log files into StructuredMessage records and merges several logs into one
 * time-ordered list. Each line is split on '|' into time, severity, category and message, and
 * absorbs any following space-indented or empty lines. Its time becomes a millisecond count that keeps
 * rising across midnight. Merging then interleaves the parsed lists by eventTime.
 */
package com.jetbrains.rider.diagnostics

import java.io.File
import java.nio.charset.Charset
import java.text.SimpleDateFormat

private val timePattern = SimpleDateFormat("HH:mm:ss.SSS")
/**
 * Captures the <type>, the quoted key and the remaining text, and drops any trailing
 * structuredSuffix characters.
 */
private val messagePattern = Regex("^[\\s]*<([^>]+)> \"([^\"]+)\"(.*?)[\u200B\u200C\u200B]*$")
private val timeInMessagePattern = Regex("time=(\\d+)ms$")

fun parseStructuredLog(file: File): List<StructuredMessage> {
  val result = mutableListOf<StructuredMessage>()
  val lines = file.readLines(Charset.forName("UTF-8"))
  var dayAdjustment = 0
  var i = 0
  while (i < lines.size) {
    val items = lines[i].split('|', limit = 4)
    val extraLines = mutableListOf<String>()
    // Lines starting with a space, and empty lines, continue the previous event
    while (i != lines.lastIndex
           && (lines[i+1].isEmpty() || lines[i+1][0] == ' ')) {
      extraLines.add(lines[++i])
    }

    assert(items.size == 4) { "Log line $i has odd fields in it (expected time,severity,category,message; got ${items.size} fields" }

    val dateTime = timePattern.parse(items[0]).time.toInt()
    val category = items[2].trim()
    val match = messagePattern.matchEntire(items[3]) ?: error("Message doesn't match the structured regex")
    // Group 0 is the whole match, and groups 1 to 3 are the type, the key and the remaining text.
    val (_, type, key, message) = match.groupValues
    val messageWithoutPadding = message.trim()
    // Timestamps carry no date, so a step back of over half a day means the log crossed midnight
    if (result.isNotEmpty() && dateTime + dayAdjustment < result.last().eventTime - 86400000 / 2)
    {
      dayAdjustment += 86400000
    }
    result.add(StructuredMessage(dateTime + dayAdjustment, category, type, key, messageWithoutPadding, extraLines))
    i++
  }
  return result
}

fun parseMultipleStructuredLogs(vararg files: File): List<StructuredMessage> {
  val all = files.map { parseStructuredLog(it) }

  val currentIndices = IntArray(all.size)
  val result = ArrayList<StructuredMessage>(all.sumBy { it.size })
  while (true) {
    // Picks the list whose next unread message is earliest. The strict > keeps ties with the lower
    // file index, so for two times of 5 the first file wins. A result of -1 means every list is
    // used up.
    val minIndex = currentIndices.indices.fold(-1) { acc, i ->
      if (currentIndices[i] < all[i].size &&
          (acc == -1 || all[acc][currentIndices[acc]].eventTime > all[i][currentIndices[i]].eventTime)) i else acc
    }
    if (minIndex == -1) {
      break
    }
    result.add(all[minIndex][currentIndices[minIndex]])
    currentIndices[minIndex]++
  }

  return result
}

fun extractStructuredTime(message: StructuredMessage): Int? {
  // For a message ending in "time=42ms" this returns 42, and otherwise null.
  return timeInMessagePattern.find(message.message)?.groups?.get(1)?.value?.toInt()
}
