// Stand-in for the host platform's Kotlin helper that shows an execution result as run content.
@file:JvmName("RunContentBuilderKt")

package com.intellij.execution.runners

import com.intellij.execution.ExecutionResult
import com.intellij.execution.ui.RunContentDescriptor

fun showRunContent(executionResult: ExecutionResult?, environment: ExecutionEnvironment): RunContentDescriptor? {
  if (executionResult == null) return null
  val console = executionResult.executionConsole
  return RunContentDescriptor(console, executionResult.processHandler, console?.component, environment.runProfile?.name ?: "")
}
