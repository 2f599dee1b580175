package com.jetbrains.rider.diagnostics

import com.intellij.openapi.diagnostic.Logger

/** Holds the log that the backend profiling actions write to. */
class StartProfilingAction {
  companion object {
    val logger: Logger = Logger.getInstance(StartProfilingAction::class.java)
  }
}
