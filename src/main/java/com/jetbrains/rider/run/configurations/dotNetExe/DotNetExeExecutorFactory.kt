/*
 * Builds the run or debug state for a .NET executable configuration by choosing a runtime and
 * delegating to it. The runtime host component is looked up once at construction, which fails
 * immediately if the project lacks it. create converts the parameters, then picks the runtime and
 * finally dispatches on the executor id.
 */
package com.jetbrains.rider.run.configurations.dotNetExe

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.IExecutorFactory
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost

class DotNetExeExecutorFactory(project: Project, val parameters: DotNetExeConfigurationParameters) : IExecutorFactory{
    private val logger = Logger.getInstance(DotNetExeExecutorFactory::class.java)

    private val riderDotNetActiveRuntimeHost = project.getComponent(RiderDotNetActiveRuntimeHost::class.java)
        ?: throw IllegalStateException("Component ${RiderDotNetActiveRuntimeHost::class.java} not found in container $project")

    override fun create(executorId: String, environment: ExecutionEnvironment): RunProfileState {
        val dotNetExecutable = parameters.toDotNetExecutable()
        val dotNetCoreRuntime = riderDotNetActiveRuntimeHost.dotNetCoreRuntime

        val runtime = when {
            // A path ending in .dll, such as bin/App.dll, runs on .NET Core when a Core runtime is
            // present; App.exe, or a .dll with no Core runtime, falls through to the host's
            // current runtime, chosen using the Mono flag.
            dotNetExecutable.exePath.endsWith(".dll") && dotNetCoreRuntime != null -> dotNetCoreRuntime
            else -> {
                riderDotNetActiveRuntimeHost.getCurrentDotNetRuntime(dotNetExecutable.useMonoRuntime) ?:
                    throw CantRunException("Mono location is not specified in settings correctly and can not be discovered automatically. Please check Mono settings under File | Settings | Build, Execution, Deployment | Toolset and Build.")
            }
        }
        logger.info("Configuration will be executed on ${runtime.javaClass.name}")

        // Only the default Run and Debug executors are handled; any other executor id throws
        // CantRunException.
        return when(executorId) {
            DefaultRunExecutor.EXECUTOR_ID -> runtime.createRunState(dotNetExecutable, environment)
            DefaultDebugExecutor.EXECUTOR_ID -> runtime.createDebugState(dotNetExecutable, environment)
            else -> throw CantRunException("Unsupported executor $executorId")
        }
    }
}
