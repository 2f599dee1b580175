/*
 * Builds the debug launch for a unit test session that the backend asks for. The session's start
 * descriptor is turned into .NET executable parameters once, at construction. getState then picks
 * a runtime by the descriptor's CoreCLR flag, has that runtime create a debug state, and wraps it
 * together with the session model and lifetime.
 */
package com.jetbrains.rider.run.configurations.unitTesting

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.runners.ExecutionEnvironment
import com.jetbrains.rider.model.RdUnitTestDebuggerSession
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfigurationParameters
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.util.lifetime.Lifetime

class RiderUnitTestDebugBackendConfiguration(
        private val debuggerSessionModel: RdUnitTestDebuggerSession,
        private val lifetime: Lifetime,
        private val riderDotNetActiveRuntimeHost: RiderDotNetActiveRuntimeHost) {
    /**
     * Fixed at construction, so later changes to the session's start descriptor are not seen.
     */
    private val parameters: DotNetExeConfigurationParameters

    init {
        parameters = DotNetExeConfigurationParameters(
                debuggerSessionModel.sessionStartDescriptor.executablePath,
                debuggerSessionModel.sessionStartDescriptor.commandLineArgs,
                debuggerSessionModel.sessionStartDescriptor.workingDirPath,
                debuggerSessionModel.sessionStartDescriptor.environmentVariables.associate { it.first to it.second },
                true,
                false,
                false,
                debuggerSessionModel.sessionStartDescriptor.executeAsIs,
                debuggerSessionModel.sessionStartDescriptor.assemblyToDebug,
                debuggerSessionModel.sessionStartDescriptor.runtimeArguments)
    }

    /**
     * Throws CantRunException when the runtime it needs is null. It creates a new executable from
     * parameters on every call.
     */
    fun getState(environment: ExecutionEnvironment): RunProfileState? {
        // This runtime is looked up even when the CoreCLR branch below ends up not using it.
        val dotNetActiveRuntime = riderDotNetActiveRuntimeHost.getCurrentDotNetRuntime(parameters.useMonoRuntime)
        val coreRuntime = riderDotNetActiveRuntimeHost.dotNetCoreRuntime
        val state: IDotNetDebugProfileState
        when {
            // CoreCLR sessions always use the configured .NET Core runtime, never the active
            // runtime chosen through useMonoRuntime.
            debuggerSessionModel.sessionStartDescriptor.isCoreClr -> {
                if (coreRuntime == null)
                    throw CantRunException(".NET Core runtime is not specified in settings")
                state = coreRuntime.createDebugState(parameters.toDotNetExecutable(), environment)
            }
            else -> {
                if (dotNetActiveRuntime == null)
                    throw CantRunException("No runtime available to execute the application")
                state = dotNetActiveRuntime.createDebugState(parameters.toDotNetExecutable(), environment)
            }
        }
        // The runtime's state is handed back only inside RiderUnitTestDebugPseudoState, which also
        // gets the session model and lifetime.
        return RiderUnitTestDebugPseudoState(state, debuggerSessionModel, lifetime)
    }
}
