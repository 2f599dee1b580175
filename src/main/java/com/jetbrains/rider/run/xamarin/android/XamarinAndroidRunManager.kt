/*
 * Runs Xamarin Android apps from the IDE: it lazily builds one shared XamarinAndroidSdkHandler
 * from the configured SDK path, throws it away whenever that path changes, and uses it to list
 * devices and emulators and to drive a launch. A launch first runs deployApplication, which either
 * rebuilds through the solution's deployment host or only checks that the package is installed. It
 * then runs findActivityName and writes or clears the debug.mono.extra property over adb. Next
 * comes `am start` and, when debugging, a port forward. Results and most failures reach the caller
 * through an AsyncPromise. getCurrentSdkHandler creates and reads the handler under a lock held in
 * the companion object.
 */
package com.jetbrains.rider.run.xamarin.android

import com.android.ddmlib.IDevice
import com.android.prefs.AndroidLocation
import com.android.sdklib.AndroidVersion
import com.android.sdklib.internal.avd.AvdInfo
import com.intellij.execution.CantRunException
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.notification.Notification
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationListener
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.options.ShowSettingsUtil
import com.intellij.openapi.project.Project
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.XamarinAndroidDeploymentArgs
import com.jetbrains.rider.model.deploymentHost
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.util.idea.LifetimedProjectComponent
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.lifetime.Lifetime
import org.jetbrains.concurrency.AsyncPromise
import java.io.File
import java.nio.file.Paths
import java.util.regex.Pattern
import javax.swing.event.HyperlinkEvent

class XamarinAndroidRunManager(project: Project, private val xamarinAndroidSettingsManager: XamarinAndroidSettingsManager)
    : LifetimedProjectComponent(project) {

    companion object {
        /**
         * Balloon group used by both notify helpers, so SDK path and default-device messages
         * appear together.
         */
        val ANDROID_SDK_NOTIFICATION_GROUP =
                NotificationGroup.balloonGroup("Android SDK Notifications")
        /**
         * Held in the companion object, so every instance of this component synchronizes on the
         * same lock.
         */
        private val sdkHandlerLock = Any()
        private val logger = Logger.getInstance(XamarinAndroidRunManager::class.java)

        /**
         * Shows an error balloon whose link passes its href, "Android", as event.description to
         * showSettingsDialog, which selects that settings page.
         */
        fun notifyNoSdk(project: Project) {
            ANDROID_SDK_NOTIFICATION_GROUP.createNotification("<html>Android SDK path is invalid.<br>You can choose Android SDK folder path via <a href=\"Android\">Android Settings Page</a>",
                    NotificationType.ERROR)
                .setListener(object : NotificationListener {
                    override fun hyperlinkUpdate(notification: Notification, event: HyperlinkEvent) {
                        ShowSettingsUtil.getInstance().showSettingsDialog(project, event.description)
                    }
                }).notify(project)
        }

        fun notifyNoDefaultDevice(name: String, minAndroidSdkVersion: AndroidVersion, project: Project) {
            // An empty device name produces no notification at all.
            if (name.isEmpty()) {
                return
            }
            ANDROID_SDK_NOTIFICATION_GROUP
                .createNotification("Unable to get default device $name: device does not exist or its version is less than project minimum API version ${minAndroidSdkVersion.apiLevel}",
                    NotificationType.WARNING).notify(project)
        }
    }

    /**
     * Cached handler; it is null before first use and after a reset, and it stays null when
     * creation fails, so the next access retries.
     */
    private var sdkHandler: XamarinAndroidSdkHandler? = null
    /**
     * Added in setDebugProperties to the device clock reading from `date +%s` to form the timeout
     * value written into debug.mono.extra.
     */
    private val attachMonoTimeout = 30_000

    init {
        // Each change of the SDK path during the component lifetime terminates the current
        // handler, so the next access builds one from the new path.
        xamarinAndroidSettingsManager.androidSdkPath.advise(componentLifetime) {
            resetSdkHandler()
        }
    }

    override fun getComponentName(): String = "XamarinAndroidRunManager"

    override fun initComponent() {}
    override fun disposeComponent() {}

    /**
     * Synchronous; returns an empty array when no handler can be created.
     */
    val connectedDevices : Array<IDevice> get() {
        return getCurrentSdkHandler()?.connectedDevices ?: arrayOf()
    }

    /**
     * Queries on a pooled thread so the caller is not blocked; a missing handler resolves to an
     * empty array and any exception rejects the promise.
     */
    fun getConnectedDevicesAsync() : AsyncPromise<Array<IDevice>> {
        val result = AsyncPromise<Array<IDevice>>()
        getApplication().executeOnPooledThread {
            try {
                val current = getCurrentSdkHandler()
                if (current == null)
                {
                    result.setResult(arrayOf())
                }
                else {
                    result.setResult(current.connectedDevices)
                }
            } catch (e: Exception) {
                result.setError(e)
            }
        }

        return result
    }

    /**
     * Lists AVDs synchronously, with an empty array when there is no handler.
     */
    val emulators: Array<AvdInfo> get() {
        return getCurrentSdkHandler()?.availableAndroidDevices ?: arrayOf()
    }

    /**
     * Same threading and error handling as getConnectedDevicesAsync, but for AVDs.
     */
    fun getEmulatorsAsync(): AsyncPromise<Array<AvdInfo>> {
        val result = AsyncPromise<Array<AvdInfo>>()
        getApplication().executeOnPooledThread {
            try {
                val current = getCurrentSdkHandler()
                if (current == null)
                {
                    result.setResult(arrayOf())
                }
                else {
                    result.setResult(current.availableAndroidDevices)
                }
            } catch (e: Exception) {
                result.setError(e)
            }
        }

        return result
    }

    val currentSdkHandler: XamarinAndroidSdkHandler? @JvmName("currentSdkHandler") get() = getCurrentSdkHandler()

    /**
     * Builds the handler once under the lock. An AndroidLocationException shows the SDK balloon
     * and returns null, so every call made while the path is bad retries and may show another
     * balloon.
     */
    fun getCurrentSdkHandler(): XamarinAndroidSdkHandler? {
        synchronized(sdkHandlerLock) {
            if (sdkHandler == null) {
                try {
                    sdkHandler = XamarinAndroidSdkHandler(xamarinAndroidSettingsManager.getAndroidSdkPath())
                } catch (e: AndroidLocation.AndroidLocationException) {
                    notifyNoSdk(project)
                }
            }
            return sdkHandler
        }
    }

    // Reset android sdk handler.
    private fun resetSdkHandler() {
        // The old handler is terminated before the field is cleared, so the next handler is the
        // only live one.
        synchronized(sdkHandlerLock) {
            sdkHandler?.terminate()
            sdkHandler = null
        }
    }

    // Deploys an application archive to a connected Android device and run the application.
    fun deployAndRun(device: IDevice, lifetime: Lifetime, runnableProject: RunnableProject, port: Int,
                     startArguments: List<String>, deployApk: Boolean, descriptor: AndroidManifestFileDescriptor)
            : AsyncPromise<XamarinAndroidRunEntity> {
        val result = AsyncPromise<XamarinAndroidRunEntity>()
        // Without a handler the promise is rejected at once and nothing is deployed.
        val sdkHandler = getCurrentSdkHandler()
        if (sdkHandler == null) {
            result.setError(CantRunException("No valid Android SDK"))
            return result
        }
        val applicationName = descriptor.packageName
        // The final true is sent to the deployment host as the debug flag.
        val deployed = deployApplication(device, sdkHandler, runnableProject, lifetime, applicationName, deployApk, true)
        // Runs after deployment succeeds; any exception in the chain below becomes a rejection of
        // the returned promise.
        deployed.done {
            try {
                val activityName = findActivityName(applicationName, device, sdkHandler, runnableProject)
                                ?: throw IllegalStateException("Failed to parse Activity Name")
                // Debug properties are written before the activity starts, so the launched process
                // finds them already set.
                setDebugProperties(device, port, true, sdkHandler)
                launchActivity(activityName, device, applicationName, startArguments, sdkHandler)
                // Forwarding happens after launch and is skipped when the port is zero or
                // negative.
                forwardDebugPorts(device, port)
                result.setResult(XamarinAndroidRunEntity(device, applicationName, lifetime, port))
            } catch (e: Exception) {
                result.setError(e)
            }
        }
        // A deployment failure is passed through unchanged as the rejection reason.
        deployed.rejected { result.setError(it) }

        return result
    }

    // Deploys an application archive to a connected Android device and run the application without debug.
    fun deployAndRunWithoutDebugging(device: IDevice, lifetime: Lifetime, runnableProject: RunnableProject,
                                     startArguments: List<String>, deployApk: Boolean,
                                     descriptor: AndroidManifestFileDescriptor): AsyncPromise<XamarinAndroidRunEntity> {

        val result = AsyncPromise<XamarinAndroidRunEntity>()
        val sdkHandler = getCurrentSdkHandler()
        if (sdkHandler == null) {
            result.setError(CantRunException("No valid Android SDK"))
            return result
        }
        val applicationName = descriptor.packageName
        // The debug flag is false here, so the deployment host gets a non-debug request.
        val deployed = deployApplication(device, sdkHandler, runnableProject, lifetime, applicationName, deployApk, false)
        deployed.done {
            try {
                val activityName = findActivityName(applicationName, device, sdkHandler, runnableProject)
                        ?: throw IllegalStateException("Failed to parse Activity Name")
                // Clears any debug.mono.extra value left from an earlier debug session before this
                // plain launch.
                clearDebugProperties(device, sdkHandler)
                launchActivity(activityName, device, applicationName, startArguments, sdkHandler)
                result.setResult(XamarinAndroidRunEntity(device, applicationName, lifetime))
            } catch (e: Exception) {
                result.setError(e)
            }
        }
        deployed.rejected { result.setError(it) }

        return result
    }

    /**
     * Unlike the listing methods, this throws CantRunException instead of returning an empty
     * result when no handler exists.
     */
    fun startEmulator(avdName: String): IDevice {
        return getCurrentSdkHandler()?.startEmulator(avdName) ?: throw CantRunException("No valid Android SDK")
    }

    private fun launchActivity(activityName: String, device: IDevice, applicationName: String,
                               arguments: List<String>, sdkHandler: XamarinAndroidSdkHandler) {
        // Builds `am start` for the MAIN/LAUNCHER intent and appends the caller's arguments; for
        // package "com.example.app" and activity ".Main" the component is "com.example.app/.Main".
        val start = sdkHandler.sendShellCommandViaAdbAndWait(device,
            arrayOf("am", "start", "-a", "android.intent.action.MAIN", "-c",
                "android.intent.category.LAUNCHER", "-n", "$applicationName/$activityName")+arguments)
        // Any text on stderr counts as failure, whatever its content.
        if (start.stderr.isNotEmpty()) {
            throw CantRunException("Failed to launch application: ${start.stderr}")
        }

    }

    private fun forwardDebugPorts(device: IDevice, port: Int) {
        if (port > 0) {
            try {
                // The same number is used for the local and the device port.
                device.createForward(port, port)
            } catch (e: Exception) {
                // The original exception is logged, and the caller gets a CantRunException
                // instead.
                logger.error(e)
                throw CantRunException("Failed to forward debug ports for application")
            }
        }
    }

    /**
     * Tries three lookups in order: aapt on the built APK, then the pm dump regex, then the pm
     * dump text after MAIN. Exceptions from the first two are logged and swallowed so the next one
     * runs. The last lookup is not wrapped, so its exceptions reach deployAndRun's catch.
     */
    private fun findActivityName(applicationName: String, device: IDevice, sdkHandler: XamarinAndroidSdkHandler,
                                 project: RunnableProject): String? {
        var result: String? = null
        try {
            result = findActivityNameWithAapt(sdkHandler, device, applicationName, project)
        }
        catch (e: Exception) {
            logger.warn(e)
        }
        if(result == null) {
            try {
                result = findActivityNameByPmDump(sdkHandler, device, applicationName)
            }
            catch (e: Exception) {
                logger.warn(e)
            }
        }
        if (result == null) {
            result = findActivityNameAfterMain(sdkHandler, device, applicationName)
        }

        return result
    }

    private fun findActivityNameWithAapt(sdkHandler: XamarinAndroidSdkHandler, device: IDevice, applicationName: String,
                                         project: RunnableProject): String? {

        // Returns null, and so falls through to the pm dump lookups, when there is no aapt for the
        // device or the project has no outputs.
        val aaptExecutable = sdkHandler.getAaptExecutableFile(device) ?: return null
        val output = project.projectOutputs.firstOrNull() ?: return null
        // The signed APK is preferred; if it is missing, the unsigned name is used, and if that is
        // missing too, aapt's stderr triggers the exception below.
        var apkLocation = "${output.workingDirectory}/$applicationName-Signed.apk"
        if (!File(apkLocation).exists()) {
            apkLocation = "${output.workingDirectory}/$applicationName.apk"
        }

        // Dumps the manifest's XML tree with attribute values, the text
        // getActivitiesFromDumpOutput parses.
        val parse = CapturingProcessHandler(GeneralCommandLine(aaptExecutable, "dump", "--values", "xmltree",
            apkLocation,
            "AndroidManifest.xml"))
            .runProcess()
        if (parse.stderr.isNotEmpty()) {
            throw IllegalStateException("Failed to parse Activity name using aapt tool: ${parse.stderr}")
        }

        // Of the names parsed from the dump, the last one is used.
        return getActivitiesFromDumpOutput(parse.stdoutLines).lastOrNull()
    }

    private fun findActivityNameByPmDump(sdkHandler: XamarinAndroidSdkHandler, device: IDevice,
                                         applicationName: String): String? {

        val output = sdkHandler.sendShellCommandViaAdbAndWait(device,
            arrayOf("pm", "dump", applicationName, "|", "grep", "-B", "2", "android.intent.action.MAIN"))
        if (output.stderr.isNotEmpty()) {
            throw IllegalStateException("Failed to parse Activity name: ${output.stderr}")
        }
        // Captures word characters, digits, dots and underscores after "package/". For example,
        // "com.example.app/.Main filter" yields ".Main", with the match stopping at the space.
        val pattern = Pattern.compile("$applicationName/([\\w\\d._]+)")
        val activityNames = output.stdoutLines.mapNotNull {
            val matcher = pattern.matcher(it)
            matcher.takeIf { it.find() }?.group(1)
        }

        // The first matching line wins.
        return activityNames.firstOrNull()
    }

    private fun findActivityNameAfterMain(sdkHandler: XamarinAndroidSdkHandler, device: IDevice,
                                          applicationName: String): String? {

        val output = sdkHandler.sendShellCommandViaAdbAndWait(device,
            arrayOf("pm", "dump", applicationName, "|", "grep", "-A", "1", "MAIN"))
        var result: String? = null
        if (output.stderr.isNotEmpty()) {
            throw IllegalStateException("Failed to parse Activity name: ${output.stderr}")
        }
        val matchingLines = output.stdoutLines.filter { it.contains(applicationName) }
        for (line in matchingLines) {
            // Skips the package name and one more character, the slash. The text is then cut at
            // the first space, so "x com.example.app/.Main y" gives ".Main". Later lines overwrite
            // earlier ones, so the last match wins.
            val startIndex = line.indexOf(applicationName, 0) + applicationName.length + 1
            result = line.substring(startIndex).split(" ")[0]
        }

        return result
    }

    /**
     * Sets or cleans debug properties for application on the device
     */
    private fun setDebugProperties(device: IDevice, port: Int, debug: Boolean,
                                   sdkHandler: XamarinAndroidSdkHandler) {
        // Reads the device clock in epoch seconds; empty output makes first() throw.
        val date = sdkHandler.sendShellCommandViaAdbAndWait(device, arrayOf("date", "+%s"))
            .stdoutLines.first() ?: throw IllegalStateException("There is no info about current device time")
        // Non-numeric output throws NumberFormatException here.
        val timeout = date.toLong()
        val debugSettings = if (debug) "\"debug=127.0.0.1:$port,timeout=${timeout+attachMonoTimeout},loglevel=0,server=y\"" else ""
        val result = sdkHandler.sendShellCommandViaAdbAndWait(
            device, arrayOf("setprop", "\"debug.mono.extra\"", debugSettings))
        if (result.stderr.isNotEmpty()) {
            throw CantRunException("Failed to update debug properties of application")
        }
    }

    /**
     * Writes the same empty value as setDebugProperties with debug false, but skips reading the
     * device clock.
     */
    private fun clearDebugProperties(device: IDevice, sdkHandler: XamarinAndroidSdkHandler) {
        val result = sdkHandler.sendShellCommandViaAdbAndWait(
                device, arrayOf("setprop", "\"debug.mono.extra\"", ""))
        if (result.stderr.isNotEmpty()) {
            throw CantRunException("Failed to clear debug properties of application")
        }
    }

    private fun deployApplication(device: IDevice, sdkHandler: XamarinAndroidSdkHandler, runnableProject: RunnableProject,
                          lifetime: Lifetime, packageName: String, forceDeploy: Boolean, debug: Boolean): AsyncPromise<Unit> {
        val promise = AsyncPromise<Unit>()
        // In this branch a missing package throws straight out of deployApplication and
        // deployAndRun instead of rejecting the promise.
        if(!forceDeploy) {

            // Check that the package is already installed instead of deploying it.
            checkPackageIsInstalled(device, packageName, sdkHandler)
            promise.setResult(Unit)
        }
        else {
            // Get rid of any pre-existing archive versions
            for (projectOutput in runnableProject.projectOutputs) {
                // Deleting old archives means the aapt lookup cannot read a stale APK from an
                // earlier build. Failures are ignored, and missing files simply return false from
                // delete.
                try {
                    Paths.get(projectOutput.workingDirectory, "$packageName-Signed.apk").toFile().delete()
                    Paths.get(projectOutput.workingDirectory, "$packageName.apk").toFile().delete()
                }
                catch (e: Exception) {
                    //ignored
                }
            }
            // Starts deployment with the debug flag, device serial, project kind and project path.
            // Whatever result arrives within the lifetime triggers the install check, and if the
            // lifetime ends first the promise never completes.
            project.solution.deploymentHost.deploy
                .start(XamarinAndroidDeploymentArgs(debug, device.serialNumber,
                    runnableProject.kind, runnableProject.projectFilePath))
                .result
                .advise(lifetime) {
                    try {
                        checkPackageIsInstalled(device, packageName, sdkHandler)
                        promise.setResult(Unit)
                    } catch (e: Exception) {
                        promise.setError(e)
                    }
                }
        }
        return promise
    }

    /**
     * This is a plain substring test on the whole package list, so an installed
     * "com.example.app.test" also satisfies "com.example.app".
     */
    private fun checkPackageIsInstalled(device: IDevice, packageName: String,
                                        sdkHandler: XamarinAndroidSdkHandler) {
        val list = sdkHandler.sendShellCommandViaAdbAndWait(device, arrayOf("pm", "list", "packages"))
        if (!list.stdout.contains(packageName)) {
            throw CantRunException("Failed to deploy: there is no package $packageName in the list of installed packages")
        }
    }
}
