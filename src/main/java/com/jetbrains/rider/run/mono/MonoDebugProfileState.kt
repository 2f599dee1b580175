/*
 * Starts a program under the Mono runtime so that it waits for a debugger on a given port, then
 * binds that process to the debugger worker. The session path uses the three-argument execute,
 * which builds the command line, starts the process in an external console or a terminal handler,
 * attaches it to the worker handler and returns the worker handler as the result. The model start
 * info gives the worker the same port the launched process was told to wait on.
 */
package com.jetbrains.rider.run.mono

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.ProcessAdapter
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.diagnostic.Logger
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerPlatform
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.MonoAttachStartInfo
import com.jetbrains.rider.run.DebugProfileStateBase
import com.jetbrains.rider.run.ExternalConsoleMediator
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.TerminalProcessHandler
import com.jetbrains.rider.run.createConsole
import com.jetbrains.rider.run.createEmptyConsoleCommandLine
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.mono.MonoRuntime
import com.jetbrains.rider.runtime.mono.fillWaitingForDebuggerProcessCmd
import com.jetbrains.rider.util.lifetime.Lifetime

import org.jetbrains.concurrency.Promise

class MonoDebugProfileState(
  private val dotNetExecutable: DotNetExecutable,
  private val monoRuntime: MonoRuntime,
  private val port: Int,
  executionEnvironment: ExecutionEnvironment) : DebugProfileStateBase(executionEnvironment)
{
  /**
   * Follows the executable's useExternalConsole flag, the same flag execute uses to choose the
   * console and process handler.
   */
  override val consoleKind: IDotNetDebugProfileState.ConsoleKind = if (dotNetExecutable.useExternalConsole) {
    IDotNetDebugProfileState.ConsoleKind.ExternalConsole
  }
  else {
    IDotNetDebugProfileState.ConsoleKind.Normal
  }

  /**
   * Refused because the target must be attached to a worker process handler, which only the other
   * overload receives.
   */
  override fun execute(executor: Executor?, runner: ProgramRunner<*>): ExecutionResult? =
    throw UnsupportedOperationException("Should use overload with session")

  override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler): ExecutionResult {
    val useExternalConsole = dotNetExecutable.useExternalConsole

    // The command line starts from an empty console command line for the chosen mode and is filled
    // with the runtime, the executable and the debugger port.
    val commandLine = monoRuntime.fillWaitingForDebuggerProcessCmd(createEmptyConsoleCommandLine(useExternalConsole), dotNetExecutable, port)
    val processHandler = if (useExternalConsole)
      ExternalConsoleMediator.createProcessHandler(commandLine)
    else
      TerminalProcessHandler(commandLine)

    val commandLineString = commandLine.commandLineString
    logger.info("Process started: $commandLineString")
    // The listener is added before startNotify, so the termination log line cannot be missed.
    processHandler.addProcessListener(object : ProcessAdapter() {
      override fun processTerminated(event: ProcessEvent) {
        logger.info("Process terminated: $commandLineString")
      }
    })
    val consoleView = createConsole(useExternalConsole, processHandler, commandLineString, executionEnvironment.project)

    // The process is started and notifying before it is handed to the worker and to the
    // executable's onProcessStarter hook.
    processHandler.startNotify()
    workerProcessHandler.attachTargetProcess(processHandler)
    dotNetExecutable.onProcessStarter(workerProcessHandler)
    // The worker handler, not the target's handler, is the result's process handler.
    return DefaultExecutionResult(consoleView, workerProcessHandler)
  }

  override fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine> {
    return Promise.resolve(createWorkerCmdFor(port, DebuggerWorkerPlatform.AnyCpu))
  }

  override fun checkBeforeExecution() {
    // Fails early through the executable's own validation before anything is launched.
    dotNetExecutable.validate()
  }

  override fun createModelStartInfo(): DebuggerStartInfoBase {
    return MonoAttachStartInfo(
      null, port, false, createSessionPropertiesModel(), false)
  }

  companion object {
    private val logger = Logger.getInstance(MonoDebugProfileState::class.java)
  }

  /**
   * A launched process, so this stays false; the private setter keeps outside code from changing
   * it.
   */
  override var attached: Boolean = false
    private set
}
