/*
 * Turns an executor ID into the profile state that runs or debugs the configured Xamarin.Android
 * app. Each call builds a fresh executable from the parameters, so the runnable project is looked
 * up anew for every launch.
 */
package com.jetbrains.rider.run.configurations.xamarin.android

import com.intellij.execution.CantRunException
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.IExecutorFactory
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidDebugProfileState
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidProfileState
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunManager
import com.jetbrains.rider.run.xamarin.android.XamarinAndroidRunProfileState
import com.jetbrains.rider.util.NetUtils

class XamarinAndroidExecutorFactory(private val parameters: XamarinAndroidConfigurationParameters,
                                    private val xamarinAndroidRunManager: XamarinAndroidRunManager,
                                    private val project: Project) : IExecutorFactory {

    /**
     * Only the default Run and Debug executors are supported; any other ID raises
     * CantRunException. toXamarinAndroidExecutable may throw IllegalStateException when the
     * project path no longer resolves to exactly one runnable project.
     */
    override fun create(executorId: String, environment: ExecutionEnvironment): XamarinAndroidProfileState {
        return when (executorId) {
            DefaultRunExecutor.EXECUTOR_ID -> XamarinAndroidRunProfileState(parameters.toXamarinAndroidExecutable(),
                    environment, xamarinAndroidRunManager, project)
            // Debugging also needs a port, which NetUtils.findFreePort supplies when given 8765.
            DefaultDebugExecutor.EXECUTOR_ID -> XamarinAndroidDebugProfileState(parameters.toXamarinAndroidExecutable(),
                    NetUtils.findFreePort(8765), environment,
                    xamarinAndroidRunManager, project)
            else -> throw CantRunException("Unsupported executor $executorId")
        }
    }
}
