/*
 * Starts an IDE debug run for each unit-test debug session that the backend model publishes, and
 * reports the debugged process id back to that session. The run settings come from the session
 * conductor, looked up by the session's id. A backend configuration bound to the session's
 * lifetime is attached before the run is executed. Missing settings throw an exception, while a
 * missing runner, console or debug process is only logged.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.ProgramRunnerUtil
import com.intellij.execution.RunnerRegistry
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.runners.ExecutionEnvironmentBuilder
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.xdebugger.XDebuggerManager
import com.jetbrains.rider.model.unitTestModel
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.run.configurations.unitTesting.RiderUnitTestDebugBackendConfiguration
import com.jetbrains.rider.run.configurations.unitTesting.RiderUnitTestRunConfiguration
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.unitTesting.RiderUnitTestSessionConductor
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.reactive.adviseOnce

class RiderUnitTestDebuggerSessionsHandler(project: Project, riderDotNetActiveRuntimeHost: RiderDotNetActiveRuntimeHost, conductor : RiderUnitTestSessionConductor, runnerRegistry : RunnerRegistry) : LifetimedProjectComponent(project)
{
    companion object {
        private val logger = Logger.getInstance(RiderUnitTestDebuggerSessionsHandler::class.java)
    }

    init {
        // The handler runs for each session entry added while the component lives, and lf ends
        // when that entry goes away; it scopes both the backend configuration and the pid
        // subscription.
        project.solution.unitTestModel.debugSessions.view(componentLifetime) { lf, _, model ->
            logger.info("Create UT debugSession: ${model.sessionStartDescriptor.sessionId}")
            val executorId = DefaultDebugExecutor.EXECUTOR_ID
            val backendConfig = RiderUnitTestDebugBackendConfiguration(model, lf, riderDotNetActiveRuntimeHost)
            val runConfigurationSettings = conductor.getConfigurationSettings(model.sessionStartDescriptor.sessionId)
            runConfigurationSettings?.let{
                // This cast throws if the stored settings hold any other configuration type.
                val runConfiguration = runConfigurationSettings.configuration as RiderUnitTestRunConfiguration
                runConfiguration.setBackendConfiguration(backendConfig)
                // The runner is only checked for existence; when none matches, no run starts and
                // the handler returns without telling the model.
                runnerRegistry.getRunner(executorId, runConfiguration) ?: run {
                    logger.error("Can't find suitable runner")
                    return@view
                }
                val environment = ExecutionEnvironmentBuilder.create(DefaultDebugExecutor.getDebugExecutorInstance(), runConfigurationSettings).build()
                // Sets backendMode to true on this environment only, so other runs of the same
                // configuration do not carry the flag.
                environment.putUserData(RiderUnitTestRunConfiguration.backendMode, true)
                // Runs without showing the settings dialog and with a new execution id; the
                // callback gets the run's descriptor once it starts.
                ProgramRunnerUtil.executeConfigurationAsync(environment, false, true) {
                    val executionConsole = it.executionConsole
                    if (executionConsole == null) {
                        logger.warn("Can't get execution console when running host debugger session")
                        return@executeConfigurationAsync
                    }

                    // The debug session is found through the descriptor's console, so a run that
                    // is not a .NET debug process leaves pid unset.
                    val debugProcess = XDebuggerManager.getInstance(project).getDebugSession(executionConsole)?.debugProcess
                    val dotNetDebugProcess = debugProcess as? DotNetDebugProcess
                    if (dotNetDebugProcess == null) {
                        logger.warn("Can't get debug process when running host debugger session")
                        return@executeConfigurationAsync
                    }
                    // Only the first process id reported within lf is written to the model, and
                    // nothing is written if the session ends first.
                    dotNetDebugProcess.processId.adviseOnce(lf) { processId ->
                        model.pid.set(processId)
                    }
                }
            }?: throw Exception("Can't find session with id ${model.sessionStartDescriptor.sessionId}")

        }
    }
}
