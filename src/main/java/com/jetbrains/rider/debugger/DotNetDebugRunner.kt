/*
 * Runs .NET debug configurations under the platform debugger. canRun accepts only the default
 * debug executor with an IDotNetDebuggable profile, and initSession returns a promise for the run
 * content descriptor. Inside the callback passed to prepareModelAndProcess, the profile state
 * builds start info and the session model becomes the worker's active session.
 * createAndStartSession then executes the state and opens an XDebugSession backed by
 * DotNetDebugProcess, handing on the process lifetime, protocol and worker process handler. A
 * Throwable raised synchronously in initSession's try block rejects the promise instead of
 * propagating.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.ui.ConsoleView
import com.intellij.execution.ui.ConsoleViewContentType
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.xdebugger.XDebugProcess
import com.intellij.xdebugger.XDebugProcessStarter
import com.intellij.xdebugger.XDebugSession
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.rider.framework.IProtocol
import com.jetbrains.rider.framework.Protocol
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.model.debuggerWorker.DotNetDebuggerSessionModel
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise

class DotNetDebugRunner : RiderDebugRunner(), DotNetRunnerBase {
  companion object {
    /**
     * Per-environment flag that createAndStartSession reads and hands to DotNetDebugProcess; an
     * environment without it counts as false.
     */
    val FIRE_INITIALIZED_MANUALLY: Key<Boolean> = Key<Boolean>("FIRE_INITIALIZED_MANUALLY")

    private val logger = Logger.getInstance(DotNetDebugRunner::class.java)
  }

  /**
   * Both conditions must hold, so a non-debug executor or a profile that does not implement
   * IDotNetDebuggable is refused.
   */
  override fun canRun(executorId: String, runConfiguration: RunProfile): Boolean {
    return executorId == DefaultDebugExecutor.EXECUTOR_ID
           && (runConfiguration is IDotNetDebuggable)
  }

  override fun initSession(
    helper: DebuggerHelperHost,
    processLifetimeDefinition: LifetimeDefinition,
    protocol: Protocol,
    state: IDotNetDebugProfileState,
    environment: ExecutionEnvironment
  ): Promise<RunContentDescriptor> {
    // The promise is returned at once and is resolved only when the callback calls setResult, or
    // rejected in the catch below.
    val promise = AsyncPromise<RunContentDescriptor>()
    try {
      if (state !is IDotNetDebugProfileState)
        throw CantRunException("This run profile is not supported: ${state.javaClass}")

      prepareModelAndProcess(
        environment,
        helper,
        processLifetimeDefinition,
        protocol,
        state,
        promise
      ) { workerModel, workerProcessHandler ->
        logger.trace("Creating start info")
        val startInfo = state.createModelStartInfo()
        val session = DotNetDebuggerSessionModel(startInfo)
        logger.trace("Setting session to worker")
        // Setting activeSession before createAndStartSession means the worker already holds this
        // session model when the debug process is built around the same model.
        workerModel.activeSession.set(session)
        val createAndStartSession = createAndStartSession(
          environment,
          state,
          protocol,
          processLifetimeDefinition.lifetime,
          workerProcessHandler,
          session
        )
        logger.trace("Creating and starting frontend session")
        // The descriptor comes from the started XDebugSession, so the promise resolves only after
        // startSession has returned.
        promise.setResult(createAndStartSession.runContentDescriptor)
        logger.trace("Session started")
      }
    } catch (e: Throwable) {
      // Catching Throwable rather than Exception also turns errors, not just exceptions, into a
      // rejected promise for the caller.
      promise.setError(e)
    }
    return promise
  }

  private fun createAndStartSession(
    environment: ExecutionEnvironment,
    state: IDotNetDebugProfileState,
    protocol: IProtocol,
    lifetime: Lifetime,
    handler: DebuggerWorkerProcessHandler,
    model: DotNetDebuggerSessionModel
  ): XDebugSession {
    val sessionManager = XDebuggerManager.getInstance(environment.project)

    // state.execute runs the profile with this runner and the worker handler; its process handler
    // and console are what the debug process wraps.
    val result = state.execute(environment.executor, this, handler, lifetime)

    val processHandler = result.processHandler
    val executionConsole = result.executionConsole

    val kind = state.consoleKind
    // For any console kind other than Normal, a system line explains that input and output are not
    // redirected; a console that is not a ConsoleView gets no message.
    if (kind != IDotNetDebugProfileState.ConsoleKind.Normal) {
      (executionConsole as? ConsoleView)?.print(
        "Input/Output redirection disabled: ${kind.message}${System.lineSeparator()}",
        ConsoleViewContentType.SYSTEM_OUTPUT)
    }

    val fireInitializedManually = environment.getUserData(FIRE_INITIALIZED_MANUALLY) ?: false
    val debugSession = sessionManager.startSession(environment, object : XDebugProcessStarter() {
      override fun start(session: XDebugSession): XDebugProcess {
        val project = environment.project
        val manager: ComponentManager = project
        // The IconHost component is required; without it start throws IllegalStateException, which
        // propagates out of startSession.
        val iconHost = manager.getComponent(IconHost::class.java)
          ?: throw IllegalStateException("Component ${IconHost::class.java} not found in container $manager")
        return DotNetDebugProcess(
          lifetime,
          session,
          processHandler,
          executionConsole,
          protocol,
          model,
          fireInitializedManually,
          state.getDebuggerOutputEventsListener(),
          iconHost,
          project
          )
      }
    })
    // Set after startSession returns, so the Pause action is offered for this session.
    debugSession.isPauseActionSupported = true

    return debugSession
  }
}
