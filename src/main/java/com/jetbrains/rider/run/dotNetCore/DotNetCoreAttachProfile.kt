/*
 * Wraps a ProcessInfo as a debuggable run profile whose state attaches to that already running
 * process rather than launching one.
 */
package com.jetbrains.rider.run.dotNetCore

import com.intellij.execution.Executor
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.process.ProcessInfo
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.icons.AllIcons
import com.jetbrains.rider.debugger.IDotNetDebuggable
import com.jetbrains.rider.run.IDotNetRunProfile

import javax.swing.Icon

class DotNetCoreAttachProfile(private val processInfo: ProcessInfo)
  : IDotNetRunProfile, IDotNetDebuggable {

  override fun getState(executor: Executor, environment: ExecutionEnvironment): RunProfileState {
    return DotNetCoreAttachProfileState(processInfo, environment)
  }

  override fun getName(): String {
    // The display name joins pid and command line, for example 1234:dotnet app.dll.
    return "${processInfo.pid}:${processInfo.commandLine}"
  }

  override fun getIcon(): Icon {
    return AllIcons.General.Debug
  }
}
