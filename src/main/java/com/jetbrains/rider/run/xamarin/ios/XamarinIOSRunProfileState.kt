/*
 * Plain run state that adds a display name and turns a given process handler into an execution
 * result, with a console from the base class attached to it.
 */
package com.jetbrains.rider.run.xamarin.ios

import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment

class XamarinIOSRunProfileState(iosExecutable: XamarinIOSExecutable,
                                executionEnvironment: ExecutionEnvironment)
    : XamarinIOSProfileState(iosExecutable, executionEnvironment) {

    override fun getName() = "Xamarin.iOS Run State"
    fun execute(processHandler: ProcessHandler) = DefaultExecutionResult(
            createConsole(processHandler), processHandler)
}
