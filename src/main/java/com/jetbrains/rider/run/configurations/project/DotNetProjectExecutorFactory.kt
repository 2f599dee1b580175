/*
 * Turns saved .NET project parameters into a process state that can be run or debugged. It
 * converts the parameters into an executable and picks a runtime (.NET Core or Mono) from the
 * project kind, the executable's extension and the target framework. It then asks that runtime for
 * a run or debug state, depending on which executor started the launch. When no suitable runtime
 * is found, the failure surfaces as a CantRunException whose message points at the toolset
 * settings.
 */
package com.jetbrains.rider.run.configurations.project

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.components.ComponentManager
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.run.configurations.IExecutorFactory
import com.jetbrains.rider.runtime.DotNetExecutable
import com.jetbrains.rider.runtime.DotNetRuntime
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost

class DotNetProjectExecutorFactory(project: Project, private val parameters: DotNetProjectConfigurationParameters) : IExecutorFactory {
    /**
     * Looked up once at construction, so a project without this component fails immediately with
     * IllegalStateException rather than at launch.
     */
    private val riderDotNetActiveRuntimeHost: RiderDotNetActiveRuntimeHost =
            (project as ComponentManager).getComponent(RiderDotNetActiveRuntimeHost::class.java)
            ?: throw IllegalStateException("Component ${RiderDotNetActiveRuntimeHost::class.java} not found in container $project")
    private val logger = Logger.getInstance(DotNetProjectExecutorFactory::class.java)

    override fun create(executorId: String, environment: ExecutionEnvironment): RunProfileState {
        val projectKind = parameters.projectKind

        logger.info("project kind is $projectKind")

        val executable = parameters.toDotNetExecutable()
        val runtime = resolveRuntime(projectKind, riderDotNetActiveRuntimeHost, parameters.projectTfm, executable)

        logger.info("Configuration will be executed on ${runtime::class.java.name}")

        // Only the standard Run and Debug executors are supported; any other executor id throws
        // CantRunException.
        return when (executorId) {
            DefaultRunExecutor.EXECUTOR_ID -> runtime.createRunState(executable, environment)
            DefaultDebugExecutor.EXECUTOR_ID -> runtime.createDebugState(executable, environment)
            else -> throw CantRunException("Unsupported executor $executorId")
        }
    }

    companion object {
        /**
         * Always asks the host with false, so Web, WcfService and non-Core DotNetCore projects
         * never pass on the executable's useMonoRuntime flag.
         */
        private fun resolveMonoRuntime(host: RiderDotNetActiveRuntimeHost): DotNetRuntime {
            return host.getCurrentDotNetRuntime(false)
                   ?: throw CantRunException("Mono location is not specified in settings correctly and can not be discovered automatically. " +
                                             "Please check Mono settings under File | Settings | Build, Execution, Deployment | Toolset and Build.")
        }

        private fun resolveRuntime(kind: RunnableProjectKind,
                                   host: RiderDotNetActiveRuntimeHost,
                                   projectTfm: String,
                                   exe: DotNetExecutable): DotNetRuntime {
            val dotnetCoreRuntime = host.dotNetCoreRuntime
            return when (kind) {
                RunnableProjectKind.Console -> {
                    // A Console project whose output is a .dll runs on .NET Core when that runtime
                    // is available; otherwise, including any .exe output, the host is asked for a
                    // runtime using the executable's useMonoRuntime flag, and a null answer
                    // throws.
                    if (exe.exePath.endsWith(".dll") && dotnetCoreRuntime != null) {
                        dotnetCoreRuntime
                    } else {
                        val monoRuntime = host.getCurrentDotNetRuntime(exe.useMonoRuntime)
                        monoRuntime ?: throw CantRunException("Mono location is not specified in settings correctly " +
                                                              "and can not be discovered automatically. " +
                                                              "Please check Mono settings under File | Settings | Build, Execution, Deployment | Toolset and Build.")
                    }
                }
                RunnableProjectKind.Web, RunnableProjectKind.WcfService -> {
                    resolveMonoRuntime(host)
                }
                RunnableProjectKind.DotNetCore -> {
                    // The framework check ignores case: for example, an app.exe output with
                    // framework netcoreapp2.0 still takes the .NET Core branch, while app.exe with
                    // net461 goes to Mono; unlike the Console case, a missing .NET Core runtime
                    // here throws instead of falling back.
                    if (exe.exePath.endsWith(".dll") || projectTfm.contains("netcoreapp", true)) // dotnet core
                        dotnetCoreRuntime ?: throw CantRunException(".NET Core CLI location is not specified in settings correctly " +
                                                                    "and can not be discovered automatically. " +
                                                                    "Please check .NET CLI settings under File | Settings | Build, Execution, Deployment | Toolset and Build.")
                    else
                        resolveMonoRuntime(host)
                }
                else -> throw CantRunException("$kind can't be run. Report this to Rider developers")
            }
        }
    }
}
