/*
 * Describes the run-profile state used when debugging .NET code through a separate debugger worker
 * process. createWorkerRunCmd produces the worker's command line asynchronously, for a given
 * helper and port. startDebuggerWorker wraps that command line in a process handler tied to the
 * protocol model and the project lifetime. The execute overloads run the target with that handler.
 * createSessionPropertiesModel sends the global debugger settings to the worker as session
 * properties.
 */
package com.jetbrains.rider.run

import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.KillableProcessHandler
import com.intellij.execution.runners.ProgramRunner
import com.jetbrains.rider.debugger.DebuggerHelperHost
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.debugger.settings.DotNetDebuggerSettings
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.DebuggerWorkerModel
import com.jetbrains.rider.model.debuggerWorker.OutputMessage
import com.jetbrains.rider.model.debuggerWorker.SessionProperties
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

interface IDotNetDebugProfileState : IDotNetProfileState {

  /**
   * Each kind carries a user-facing message; Normal has an empty one, and the other two describe
   * where the process runs.
   */
  enum class ConsoleKind(val message: String) {
    Normal("") , ExternalConsole("Process is running in an external console") , AttachedProcess("Debugger is attached to an already running process")
  }


  val attached: Boolean

  val consoleKind : ConsoleKind

  fun createModelStartInfo() : DebuggerStartInfoBase

  fun checkBeforeExecution()

  fun createWorkerRunCmd(lifetime: Lifetime, helper: DebuggerHelperHost, port: Int): Promise<GeneralCommandLine>

  /**
   * The attached flag and the full command-line string are passed to the handler along with the
   * killable process handler built from the same command.
   */
  fun startDebuggerWorker(workerCmd: GeneralCommandLine, protocolModel: DebuggerWorkerModel, projectLifetime : Lifetime)
    = DebuggerWorkerProcessHandler(KillableProcessHandler(workerCmd, true), protocolModel, attached, workerCmd.getCommandLineString(), projectLifetime)

  fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler): ExecutionResult

  fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler, lifetime: Lifetime): ExecutionResult

  /**
   * The settings are read at the moment of the call, so a later change only affects sessions
   * created after it.
   */
  fun createSessionPropertiesModel() : SessionProperties =
      with (DotNetDebuggerSettings.getInstance()) {
        // The arguments are positional and must match the SessionProperties constructor order.
        // Note that askForMissingSourceFileLocation is negated, so this property is true when the
        // user does not want to be asked.
        SessionProperties(allowImplicitTargetInvoke, evaluationTimeoutMs, breakOnUserUnhandledExceptions,
            disableJitOptimizationOnModuleLoad, enableExternalSourceDebug, !askForMissingSourceFileLocation,
            showFullyQualifiedTypeNames, objectsFlattenHierarchy)
      }

  /**
   * The default listener only forwards to the interface's own default behaviour; implementations
   * override this to handle debugger output themselves.
   */
  fun getDebuggerOutputEventsListener() : IDebuggerOutputListener = object : IDebuggerOutputListener {
    override fun onOutputMessageAvailable(message: OutputMessage) {
      super.onOutputMessageAvailable(message)
    }

  }
}
