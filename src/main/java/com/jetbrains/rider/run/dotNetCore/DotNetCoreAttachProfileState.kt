/*
 * Debugger state for attaching to an already running .NET Core process. The worker command is
 * built for AnyCpu and resolved at once. The start info handed to the worker carries only the
 * target pid and the session properties.
 */
package com.jetbrains.rider.run.dotNetCore

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.DotNetCoreAttachStartInfo
import com.jetbrains.rider.run.AttachDebugProfileStateBase
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.lifetime.Lifetime

import org.jetbrains.concurrency.Promise

class DotNetCoreAttachProfileState(val processInfo: ProcessInfo, environment: ExecutionEnvironment)
  : AttachDebugProfileStateBase(environment) {

  /**
   * Nothing to validate here, since no executable is launched; the Mono launch state, by contrast,
   * validates its executable.
   */
  override fun checkBeforeExecution() {
  }

  override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> {
    return Promise.resolve(createWorkerCmdFor(port, DebuggerWorkerPlatform.AnyCpu))
  }

  override fun createModelStartInfo(): DebuggerStartInfoBase {
    // The pid comes straight from the ProcessInfo given at construction.
    return DotNetCoreAttachStartInfo(processInfo.pid, createSessionPropertiesModel(), false)
  }

  /**
   * Attached-process console kind and attached = true mark the session as joining an existing
   * process.
   */
  override val consoleKind: IDotNetDebugProfileState.ConsoleKind = IDotNetDebugProfileState.ConsoleKind.AttachedProcess
  override val attached: Boolean = true
}
