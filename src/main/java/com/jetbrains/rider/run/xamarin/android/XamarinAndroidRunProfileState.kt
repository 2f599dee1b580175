/*
 * Runs a Xamarin Android app without a debugger. deployItem starts the app on the chosen item
 * without a debugger port, deploying unless the behaviour is Nothing. execute opens a timestamped
 * logcat stream on the entity's device and shows it in a console. It then returns the stream
 * wrapped in a XamarinAndroidProcessHandler as the result's process.
 */
package com.jetbrains.rider.run.xamarin.android

import com.intellij.execution.CantRunException
import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.jetbrains.rider.run.configurations.xamarin.android.DeployBehaviour
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.AndroidItem
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

class XamarinAndroidRunProfileState(androidExecutable: XamarinAndroidExecutable, executionEnvironment: ExecutionEnvironment,
                                    private val xamarinAndroidRunManager: XamarinAndroidRunManager, project: Project)
    : XamarinAndroidProfileState(androidExecutable, executionEnvironment, xamarinAndroidRunManager, project) {

    override fun deployItem(runnableItem: AndroidItem, lifetime: Lifetime, descriptor: AndroidManifestFileDescriptor): Promise<XamarinAndroidRunEntity?> {
        val deploy = androidExecutable.deployBehaviour != DeployBehaviour.Nothing
        // The lifetime parameter goes unused; the start is tied to a lifetime created from the
        // project.
        return runnableItem.startWithoutDebugging(
                androidExecutable.project.createLifetime(),
                androidExecutable.runnableProject,
                xamarinAndroidRunManager,
                androidExecutable.programParameters,
                deploy,
                descriptor)
    }

    fun execute(runEntity: XamarinAndroidRunEntity): ExecutionResult {
        // If no SDK handler is loaded, the run fails with CantRunException before any adb command
        // is sent.
        val adb = xamarinAndroidRunManager.currentSdkHandler ?: throw CantRunException("Failed to load Android SDK")
        val targetProcessHandler = adb.sendCommandViaAdb(runEntity.device, "logcat", "-v", "time")

        // Here the console is built from the logcat handler itself, not from a debugger worker.
        val console = createConsole(targetProcessHandler)

        console.attachToProcess(targetProcessHandler)
        targetProcessHandler.startNotify()

        val processHandler = XamarinAndroidProcessHandler(runEntity, adb, targetProcessHandler)
        // The console is attached to both the logcat stream and the wrapper, and the wrapper is
        // the process the returned result controls.
        console.attachToProcess(processHandler)
        return DefaultExecutionResult(console, processHandler)
    }
}
