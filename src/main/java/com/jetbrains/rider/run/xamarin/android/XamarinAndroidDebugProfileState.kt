/*
 * Runs a Xamarin Android app under the debugger. deployItem starts the app on the chosen device
 * item with the debugger port, deploying unless the configured behaviour is Nothing. execute then
 * streams the device's timestamped logcat into a console and wraps that stream and the run entity
 * in a XamarinAndroidProcessHandler. That handler is attached to the debugger worker, and the
 * worker is what the returned result controls.
 */
package com.jetbrains.rider.run.xamarin.android

import com.intellij.execution.CantRunException
import com.intellij.execution.DefaultExecutionResult
import com.intellij.execution.ExecutionResult
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.model.debuggerWorker.DebuggerStartInfoBase
import com.jetbrains.rider.model.debuggerWorker.XamarinAndroidStartInfo
import com.jetbrains.rider.run.configurations.xamarin.android.DeployBehaviour
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.AndroidItem
import com.jetbrains.rider.util.idea.createLifetime
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise

class XamarinAndroidDebugProfileState(androidExecutable: XamarinAndroidExecutable, private val portForDebugger: Int, executionEnvironment: ExecutionEnvironment, private val xamarinAndroidRunManager: XamarinAndroidRunManager, project: Project) : XamarinAndroidProfileState(androidExecutable, executionEnvironment, xamarinAndroidRunManager, project) {

    override fun deployItem(runnableItem: AndroidItem, lifetime: Lifetime, descriptor: AndroidManifestFileDescriptor): Promise<XamarinAndroidRunEntity?> {
        // Deploy is skipped only for DeployBehaviour.Nothing; every other behaviour passes true.
        val deploy = androidExecutable.deployBehaviour != DeployBehaviour.Nothing
        // The lifetime argument is not used; the start runs under a lifetime created from the
        // project.
        return runnableItem.start(
                androidExecutable.project.createLifetime(),
                androidExecutable.runnableProject,
                portForDebugger,
                xamarinAndroidRunManager,
                androidExecutable.programParameters,
                deploy,
                descriptor
        )
    }

    fun execute(workerProcessHandler: DebuggerWorkerProcessHandler, debugEntity: XamarinAndroidRunEntity): ExecutionResult {
        // The run manager is looked up as a project component here, not taken from the constructor
        // field. With no SDK handler loaded, the run fails with CantRunException.
        val adb = androidExecutable.project.getComponent(XamarinAndroidRunManager::class.java).currentSdkHandler ?: throw CantRunException("Failed to load Android SDK")

        val console = createConsole(workerProcessHandler)
        val adbLogcatCommand = "logcat -v time"
        // Splitting on spaces gives the arguments "logcat", "-v", "time".
        val targetProcessHandler = adb.sendCommandViaAdb(debugEntity.device, *adbLogcatCommand.split(" ").toTypedArray())
        console.attachToProcess(targetProcessHandler)
        // Notification starts only after the console is attached, so no early logcat output is
        // lost.
        targetProcessHandler.startNotify()

        val processHandler = XamarinAndroidProcessHandler(debugEntity, adb, targetProcessHandler)
        processHandler.startNotify()

        // The wrapper becomes the worker's target process, while the worker handler stays the one
        // shown with the console.
        workerProcessHandler.attachTargetProcess(processHandler)
        return DefaultExecutionResult(console, workerProcessHandler)
    }

    override fun createModelStartInfo(): DebuggerStartInfoBase {
        return XamarinAndroidStartInfo(portForDebugger, createSessionPropertiesModel(), false)
    }
}
