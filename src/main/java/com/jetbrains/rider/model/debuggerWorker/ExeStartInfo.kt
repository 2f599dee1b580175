/*
 * Holds the settings for launching an executable under the debugger, and passes the session
 * properties and the immediate-initialization flag up to DebuggerStartInfoBase.
 */
package com.jetbrains.rider.model.debuggerWorker

abstract class ExeStartInfo(
  val exePath: String,
  val workingDirectory: String,
  val arguments: String,
  val environmentVariables: List<StringPair>,
  val runtimeArguments: String?,
  val executeAsIs: Boolean,
  val useExternalConsole: Boolean,
  sessionProperties: SessionProperties,
  needToBeInitializedImmediately: Boolean
) : DebuggerStartInfoBase(sessionProperties, needToBeInitializedImmediately)
