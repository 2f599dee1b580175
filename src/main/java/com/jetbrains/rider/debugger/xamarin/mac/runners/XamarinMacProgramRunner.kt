/*
 * Launches a Xamarin Mac run configuration by starting the app bundle's path as a process and
 * showing its output in a run tab. canRun limits the runner to the plain Run executor,
 * XamarinMacConfiguration profiles and macOS hosts. execute does its work synchronously but
 * reports the result or failure through a promise.
 */
package com.jetbrains.rider.debugger.xamarin.mac.runners

import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.configurations.RunProfile
import com.intellij.execution.configurations.RunProfileState
import com.intellij.execution.configurations.RunnerSettings
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.process.ColoredProcessHandler
import com.intellij.execution.runners.AsyncProgramRunner
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.showRunContent
import com.intellij.execution.ui.RunContentDescriptor
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.run.configurations.xamarin.mac.XamarinMacConfiguration
import com.jetbrains.rider.run.xamarin.mac.XamarinMacRunProfileState
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import java.io.File

class XamarinMacProgramRunner : AsyncProgramRunner<RunnerSettings>() {
    override fun getRunnerId(): String {
        return "XamarinMacRunner"
    }

    override fun canRun(executorId: String, profile: RunProfile): Boolean {
        // All three conditions must hold, so on a host other than macOS this runner never claims a
        // configuration.
        return DefaultRunExecutor.EXECUTOR_ID == executorId && profile is XamarinMacConfiguration && SystemInfo.isMac
    }

    override fun execute(environment: ExecutionEnvironment, state: RunProfileState): Promise<RunContentDescriptor?> {
        // The promise is always settled before it is returned, with either a descriptor or an
        // error.
        val promise = AsyncPromise<RunContentDescriptor?>()
        try {
            // A state of the wrong type throws CantRunException, and the catch below turns it into
            // a promise error.
            val realState = state as? XamarinMacRunProfileState ?: throw CantRunException("This run profile is not supported: " + state.javaClass)

            // A missing bundle path ends the launch early with an error, and no process is
            // created.
            if (!File(realState.appBundlePath).exists()) {
                promise.setError(CantRunException("Failed to launch application: file '" + realState.appBundlePath + "' doesn't exist"))
                return promise
            }

            // The bundle path itself is the executable of the command line, with no arguments.
            val commandLine = GeneralCommandLine(realState.appBundlePath)
            val processHandler = ColoredProcessHandler(commandLine)
            // The state attaches the process handler, and its execution result is shown in the
            // environment's run content.
            promise.setResult(showRunContent(realState.execute(processHandler), environment))
        } catch (ex: Throwable) {
            promise.setError(ex)
        }
        return promise
    }
}
