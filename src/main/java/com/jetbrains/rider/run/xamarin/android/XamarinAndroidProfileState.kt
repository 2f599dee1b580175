/*
 * Deploys a Xamarin.Android app before running or debugging it. Both execute paths call deploy,
 * which reads the manifest and picks a device. It then checks the device's Android version against
 * the manifest minimum and blocks until the subclass's deployItem yields a run entity. Run states
 * pass that entity to their own execute, and debug states pass it together with the worker
 * handler. Every failure along the way surfaces as CantRunException.
 */
package com.jetbrains.rider.run.xamarin.android

import com.android.sdklib.AndroidVersion
import com.intellij.execution.CantRunException
import com.intellij.execution.ExecutionResult
import com.intellij.execution.Executor
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.execution.runners.ProgramRunner
import com.intellij.openapi.project.Project
import com.jetbrains.rider.debugger.DebuggerWorkerProcessHandler
import com.jetbrains.rider.run.IDotNetDebugProfileState
import com.jetbrains.rider.run.configurations.remote.MonoConnectRemoteProfileState
import com.jetbrains.rider.run.createConsole
import com.jetbrains.rider.run.xamarin.android.deviceDialog.DevicePickerDialog
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.AndroidItem
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.ConnectedDeviceItem
import com.jetbrains.rider.run.xamarin.android.deviceDialog.dialogItems.EmulatorItem
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.Promise
import org.w3c.dom.Element
import java.io.File
import javax.xml.parsers.DocumentBuilderFactory

/**
 * Runs or debugs a Xamarin.Android application: reads its manifest, picks the device (the
 * configured default device or emulator, else the user's choice), deploys and starts the
 * application there, then shows its log.
 */
abstract class XamarinAndroidProfileState(val androidExecutable: XamarinAndroidExecutable,
                                          executionEnvironment: ExecutionEnvironment,
                                          private val runManager: XamarinAndroidRunManager,
                                          protected val project: Project)
    : MonoConnectRemoteProfileState(androidExecutable, executionEnvironment) {

    override val consoleKind = IDotNetDebugProfileState.ConsoleKind.Normal

    /**
     * Implemented by each subclass. A promise that yields null is reported by deploy as a failed
     * start.
     */
    abstract fun deployItem(runnableItem: AndroidItem, lifetime: Lifetime, descriptor: AndroidManifestFileDescriptor): Promise<XamarinAndroidRunEntity?>

    fun createConsole(processHandler: ProcessHandler) = createConsole(true, processHandler, "", project)

    /**
     * A run-profile subclass deploys and continues in its own execute. Any other subclass falls
     * back to the base class's execute.
     */
    override fun execute(executor: Executor?, runner: ProgramRunner<*>): ExecutionResult? =
        if (this is XamarinAndroidRunProfileState) execute(deploy()) else super.execute(executor, runner)

    /**
     * Only a debug-profile subclass can debug. Any other subclass gets a CantRunException, without
     * deploying.
     */
    override fun execute(executor: Executor, runner: ProgramRunner<*>, workerProcessHandler: DebuggerWorkerProcessHandler): ExecutionResult =
        (this as? XamarinAndroidDebugProfileState)?.execute(workerProcessHandler, deploy())
            ?: throw CantRunException("Debugging is not supported by ${javaClass.simpleName}")

    /**
     * Deploys and starts the application on the chosen device and waits until it runs.
     */
    protected fun deploy(): XamarinAndroidRunEntity {
        // The manifest is read first so that the picker dialog can use it and a missing manifest
        // fails before any prompt.
        val descriptor = readManifest()
        val item = chooseTarget(descriptor) ?: throw CantRunException("No device selected")
        // For example, a device on API 21 with a manifest minSdkVersion of 23 stops here, with a
        // message naming both levels.
        if (item.version < descriptor.minAndroidVersion)
            throw CantRunException("$item runs Android ${item.version.apiLevel}, the application needs ${descriptor.minAndroidVersion.apiLevel}")
        // Blocks this thread for up to ten minutes. A null entity becomes a CantRunException.
        return deployItem(item, Lifetime.Eternal, descriptor).blockingGet(DEPLOY_TIMEOUT_MS)
            ?: throw CantRunException("Failed to start the application on $item")
    }

    private fun chooseTarget(descriptor: AndroidManifestFileDescriptor): AndroidItem? {
        // A connected device whose serial number matches the configured default is preferred. Next
        // comes an emulator matching the default emulator name, then the dialog.
        runManager.connectedDevices.firstOrNull { it.serialNumber == androidExecutable.defaultConnectedDeviceToRun }
            ?.let { return ConnectedDeviceItem(it) }
        runManager.emulators.firstOrNull { it.name == androidExecutable.defaultEmulatorToRun }
            ?.let { return EmulatorItem(it) }
        var chosen: AndroidItem? = null
        // The picker is shown on the UI thread while this thread waits for it to close. Cancelling
        // leaves chosen null, which deploy reports as no device selected.
        application.invokeAndWait {
            val dialog = DevicePickerDialog(project, runManager, descriptor)
            if (dialog.showAndGet()) chosen = dialog.selectedItem
        }
        return chosen
    }

    /**
     * The package name and lowest API level that the project's AndroidManifest.xml declares.
     */
    private fun readManifest(): AndroidManifestFileDescriptor {
        val projectDir = File(androidExecutable.runnableProject.projectFilePath).parentFile
        val manifest = listOf("Properties/AndroidManifest.xml", "AndroidManifest.xml").map { File(projectDir, it) }.firstOrNull { it.isFile }
            ?: throw CantRunException("AndroidManifest.xml is not found in $projectDir")
        val factory = DocumentBuilderFactory.newInstance().apply {
            setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
            setFeature("http://xml.org/sax/features/external-general-entities", false)
            setFeature("http://xml.org/sax/features/external-parameter-entities", false)
            // Namespace awareness lets getAttributeNS find minSdkVersion in the Android namespace.
            isNamespaceAware = true
        }
        val root = factory.newDocumentBuilder().parse(manifest).documentElement
        // An empty package attribute counts as missing.
        val packageName = root.getAttribute("package").takeIf { it.isNotEmpty() }
            ?: throw CantRunException("$manifest declares no package")
        // Only the first uses-sdk element is read, wherever it appears in the document.
        val usesSdk = root.getElementsByTagName("uses-sdk").item(0) as? Element
        // A missing element, a missing attribute or a non-numeric value gives API level 1, so any
        // device at level 1 or higher passes the version check.
        val minSdk = usesSdk?.getAttributeNS(ANDROID_NS, "minSdkVersion")?.toIntOrNull() ?: 1
        return AndroidManifestFileDescriptor(packageName, AndroidVersion(minSdk, null))
    }

    companion object {
        private const val ANDROID_NS = "http://schemas.android.com/apk/res/android"
        private const val DEPLOY_TIMEOUT_MS = 10 * 60 * 1000
    }
}
