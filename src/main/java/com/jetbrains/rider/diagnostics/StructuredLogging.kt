/*
 * Writes debug-level log lines of the form <Type> "key" message, optionally followed by time=Nms,
 * and ends each with structuredSuffix, which parseStructuredLog reads back. An activity logs a
 * Start line and later one closing line that carries the elapsed wall-clock milliseconds.
 */
package com.jetbrains.rider.diagnostics

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.progress.ProcessCanceledException
import java.io.Closeable

const val structuredSuffix = "\u200B\u200C\u200B"
const val structuredLogMeasuredEvent = "Measured"
const val structuredLogMarkerEvent = "Marker"
const val structuredLogStartEvent = "Start"
const val structuredLogCancelledEvent = "Cancelled"
const val structuredLogExceptionEvent = "Exception"
const val structuredLogFinishEvent = "Finish"

fun Logger.logMeasuredTime(key: String, timeMs: Int, message: String? = null) =
  debug("<$structuredLogMeasuredEvent> \"$key\" ${message ?: ""} time=${timeMs}ms$structuredSuffix")

/**
 * Exactly one closing line is written: Cancelled or Exception when action throws, after which the
 * exception is rethrown, or Finish on a normal return.
 */
inline fun Logger.doActivity(key: String, message: String? = null, action: () -> Unit) {
  debug("<$structuredLogStartEvent> \"$key\" ${message ?: ""}$structuredSuffix")
  var isFinished = false
  val startTime = System.currentTimeMillis()
  try {
    action()
  }
  catch (e: ProcessCanceledException) {
    isFinished = true
    debug("<$structuredLogCancelledEvent> \"$key\" ${message ?: ""} time=${System.currentTimeMillis() - startTime}ms$structuredSuffix")
    throw e
  }
  catch (e: Throwable) {
    isFinished = true
    debug("<$structuredLogExceptionEvent> \"$key\" ${message ?: ""} time=${System.currentTimeMillis() - startTime}ms$structuredSuffix")
    throw e
  }
  finally {
    // finally also runs after the catch blocks, and the flag stops a second closing line.
    if (!isFinished) {
      debug("<$structuredLogFinishEvent> \"$key\" ${message ?: ""} time=${System.currentTimeMillis() - startTime}ms$structuredSuffix")
    }
  }
}

/**
 * Logs Start now, and each call to close logs a Finish, so closing twice logs twice.
 */
fun Logger.stopwatchCookie(key: String, message: String? = null): Closeable {
  debug("<$structuredLogStartEvent> \"$key\" ${message ?: ""}$structuredSuffix")
  val startTime = System.currentTimeMillis()
  return object: Closeable {
    override fun close() {
      debug("<$structuredLogFinishEvent> \"$key\" ${message ?: ""} time=${System.currentTimeMillis() - startTime}ms$structuredSuffix")
    }
  }
}

fun Logger.structuredMarker(key: String, message: String? = null) =
  debug("<$structuredLogMarkerEvent> \"$key\" ${message ?: ""}$structuredSuffix")
