/*
 * Validates an Android SDK folder, locates its adb, emulator and android tool files, and builds
 * the SDK, device and AVD managers plus an ADB bridge over that folder. It keeps a lock-guarded
 * list of attached devices: it is filled once when the object is created, then kept current by the
 * device-change callbacks. The remaining methods run adb shell commands, launch and poll
 * emulators, and start SDK tools. Construction either finishes with the listener registered or
 * throws AndroidLocationException. The terminate method is the matching teardown. The companion
 * repeats the folder checks as boolean tests for paths that are not yet in use.
 */
package com.jetbrains.rider.run.xamarin.android

import com.android.ddmlib.AndroidDebugBridge
import com.android.ddmlib.AndroidDebugBridge.IDeviceChangeListener
import com.android.ddmlib.CollectingOutputReceiver
import com.android.ddmlib.IDevice
import com.android.ddmlib.TimeoutException
import com.android.prefs.AndroidLocation.AndroidLocationException
import com.android.sdklib.devices.DeviceManager
import com.android.sdklib.internal.avd.AvdInfo
import com.android.sdklib.internal.avd.AvdManager
import com.android.sdklib.repository.AndroidSdkHandler
import com.android.utils.ILogger
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.process.CapturingProcessHandler
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessOutput
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.MessageType
import com.intellij.openapi.util.SystemInfo
import java.io.File
import java.io.FileFilter
import java.io.FilenameFilter
import java.util.concurrent.TimeUnit

/**
 * This class represent Android SDK instance.
 */
class XamarinAndroidSdkHandler(androidSdkPath: String) : IDeviceChangeListener {
    /**
     * Unregisters this listener so devicesList stops receiving connect and disconnect updates; the
     * lists returned earlier stay as they were.
     */
    fun terminate() {
        AndroidDebugBridge.removeDeviceChangeListener(this)
    }

    /**
     * Returns path for aapt. There are a number of aapt versions for different android levels
     */
    fun getAaptExecutableFile(device: IDevice): String? {
        // Returns null when the SDK root has no build-tools directory.
        val buildToolsDirectory = sdkManager.location?.listFiles(FilenameFilter { _, name -> name == "build-tools" })?.firstOrNull()
                ?: return null
        val apiLevel = device.version.apiLevel
        val toolsVersionsDirectories = buildToolsDirectory.listFiles()
        // Sorting is by plain string order, so "25.0.0" comes before "25.0.3" and lastOrNull picks
        // the later one.
        toolsVersionsDirectories.sortBy { it.name }
        //  Prefer the newest tools version matching the device API level, otherwise the newest one
        val appropriateToolsVersions = toolsVersionsDirectories.lastOrNull { it.name.startsWith(apiLevel.toString()) }
                ?: toolsVersionsDirectories.lastOrNull() ?: return null
        // Only a file named exactly "aapt", with no extension, matches; if none is found the
        // result is null.
        val aaptFile = appropriateToolsVersions.listFiles(FilenameFilter { _, name -> name == "aapt" }).firstOrNull()
        return aaptFile?.absolutePath
    }

    /**
     * Blocks until the device shell command finishes or the timeout passes; the timeout is in
     * milliseconds. Any exception is logged and its message put into stderr, so callers always get
     * a ProcessOutput back and must check stderr for failure.
     */
    fun sendShellCommandViaAdbAndWait(device: IDevice, commandParts: Array<String>, timeout: Int = DEFAULT_TIMEOUT): ProcessOutput {
        val output = ProcessOutput()
        val commandline = joinCommandParts(commandParts)
        try {
            val receiver = CollectingOutputReceiver()
            device.executeShellCommand(commandline, receiver, timeout.toLong(), TimeUnit.MILLISECONDS)
            output.appendStdout(receiver.output)
        } catch (e: Exception) {
            logger.warn(e)
            output.appendStderr(e.message)
        }

        logger.trace("Executing remote command on device ${device.name}: $commandline.\n"
                + "Output: ${output.stdout}\nErrors: ${output.stderr}")
        return output
    }

    /**
     * Quotes each part that contains a space and leaves a trailing space, e.g. ["am", "start", "a
     * b"] becomes `am start "a b" `.
     */
    private fun joinCommandParts(commandParts: Array<String>) = buildString {
        commandParts.forEach {
            if (it.contains(" ")) {
                append("\"$it\" ")
            } else {
                append("$it ")
            }
        }
    }

    /**
     * Builds `adb -s <serial> <parts...>` so the command targets a single device even when several
     * are attached; the caller drives the returned handler.
     */
    fun sendCommandViaAdb(device: IDevice, vararg commandParts: String): ProcessHandler {
        return CapturingProcessHandler(GeneralCommandLine(adbFile.absolutePath, "-s", device.serialNumber, *commandParts))
    }

    /**
     * Failures to reload are ignored, so the result is whatever the AVD manager last held.
     */
    val availableAndroidDevices: Array<AvdInfo> get() {
        try {
            avdManager.reloadAvds(androidLogger)
        } catch (e: Exception) {
            //  ignore
        }
        return avdManager.allAvds
    }

    /**
     * Copies the list under the lock so callers can iterate without holding it while callbacks
     * change the list.
     */
    fun getRunningDevices() = synchronized(devicesList) { devicesList.toTypedArray() }

    val connectedDevices get() = getRunningDevices().filter { !it.isEmulator }.toTypedArray()

    /**
     * Returns a running emulator for this AVD at once; otherwise launches one and polls until it
     * is online and booted, or the emulator process ends, or the attempts run out.
     */
    fun startEmulator(avdName: String): IDevice {
        //  First of all, search for already loaded emulator
        var device = findEmulatorDevice(avdName)
        if (device != null) {
            return device
        }

        // This is an attempt count for waitFor, not milliseconds: 3001 polls × 100 ms gives
        // roughly 300 seconds before giving up.
        val deviceStartLimit = 3000L
        val checkPeriod = 100L // 0.1 sec

        val handler = CapturingProcessHandler(GeneralCommandLine(emulatorFile.absolutePath, "-avd", avdName))
        // Collects up to one second of the emulator's output for error text; the false argument
        // leaves the process running after that second.
        val processOutput = handler.runProcess(1000, false)
        var deviceIsReady = false

        val isReady = waitFor(checkPeriod, deviceStartLimit) {
            val emulatorDevice = findEmulatorDevice(avdName)
            deviceIsReady = emulatorDevice != null && isEmulatorBooted(emulatorDevice)
            // Stops polling early if the emulator process has ended, so a failed launch is
            // reported without waiting for the full limit.
            handler.isProcessTerminated || handler.isProcessTerminating || deviceIsReady
        }
        if (!isReady) {
            handler.destroyProcess()
            throw TimeoutException("Timeout on emulator $avdName start")
        } else {
            device = findEmulatorDevice(avdName)
            // Reached also when the process ended before booting; the stderr captured in the first
            // second explains the failure.
            if (device == null || device!!.isOffline || !deviceIsReady) {
                throw IllegalStateException("Failed to load emulator with AVD name $avdName.\n${processOutput.stderr}")
            }
        }
        return device!!
    }

    /**
     * Matches by AVD name among emulator entries only, under the same lock the callbacks use.
     */
    private fun findEmulatorDevice(avdName: String) = synchronized(devicesList) {
        devicesList.firstOrNull { it.isEmulator && it.avdName == avdName }
    }

    /**
     * Offline or still-booting emulators count as not ready.
     */
    private fun isEmulatorBooted(device: IDevice): Boolean {
        if (!device.isOnline) {
            return false
        }
        //  This parameter is set by emulator on boot complete
        return device.getProperty("dev.bootcomplete") != null
    }

    //  Polls the action once per period, up to timeOut + 1 times
    private fun waitFor(period: Long, timeOut: Long, action: () -> Boolean): Boolean {
        var timeAwaited = 0L
        // The first check happens only after one sleep, so even a ready device costs at least one
        // period.
        for (attempt in 0..timeOut) {
            Thread.sleep(period)
            timeAwaited += period
            if (action()) {
                return true
            }
        }
        return false
    }

    /**
     * Starts the SDK android tool with the "avd" argument.
     */
    fun runAvdManager(project: Project) {
        runAndroidTool("avd", project)
    }

    /**
     * Starts the SDK android tool with the "sdk" argument.
     */
    fun runSdkManager(project: Project) {
        runAndroidTool("sdk", project)
    }

    /**
     * Blocks until the tool exits. Any stderr is logged as an error, and stdout containing "is
     * deprecated" (in any case) is shown as a warning notification in the project.
     */
    private fun runAndroidTool(toolName: String, project: Project) {
        val output = CapturingProcessHandler(GeneralCommandLine(androidFile.absolutePath, toolName)).runProcess()
        if (output.stderr.isNotEmpty()) {
            logger.error(output.stderr)
        }
        if (output.stdout.contains("is deprecated", true)) {
            XamarinAndroidRunManager.ANDROID_SDK_NOTIFICATION_GROUP.createNotification(output.stdout,
                    MessageType.WARNING).notify(project)
        }
    }

    /**
     * Does nothing on macOS or Linux; elsewhere opens an interactive adb shell for the device in a
     * new console window through "start".
     */
    fun runShell(device: IDevice) {
        if (SystemInfo.isMac || SystemInfo.isLinux) {
            //  todo: support for UNIX
            return
        } else {
            val output = CapturingProcessHandler(GeneralCommandLine(findShellPath(), "/c", "start",
                    adbFile.absolutePath, "-s", device.serialNumber, "shell")).runProcess()
            if (output.stderr.isNotEmpty()) {
                logger.error(output.stderr)
            }
        }
    }

    /**
     * Uses $SHELL if it points to an executable file; otherwise bash or sh on Unix, and cmd.exe
     * elsewhere.
     */
    private fun findShellPath(): String {
        val envPath = System.getenv("SHELL")
        if ((envPath != null) && File(envPath).canExecute()) {
            return envPath
        }
        return if (SystemInfo.isUnix) {
            //  Prefer bash, but use sh if not found
            if (File("/bin/bash").exists()) "/bin/bash" else "/bin/sh";
        } else {
            "cmd.exe" }
    }

    /**
     * Only logs; list membership is unchanged.
     */
    override fun deviceChanged(device: IDevice, changeMask: Int) {
        logger.info("State of device ${device.serialNumber} has changed")
    }

    /**
     * The contains check keeps a device that was already added by reloadDevices from being listed
     * twice when its connect callback arrives.
     */
    override fun deviceConnected(device: IDevice) {
        synchronized(devicesList) {
            if (!devicesList.contains(device)) {
                logger.info("Added new device ${device.serialNumber} to the list of devices")
                devicesList.add(device)
            }
        }
    }

    /**
     * Logs the removal even when the device was not in the list.
     */
    override fun deviceDisconnected(device: IDevice) {
        synchronized(devicesList) {
            logger.info("Removed device ${device.serialNumber} from the list of devices")
            devicesList.remove(device)
        }
    }

    /**
     * Replaces the list with the bridge's current devices; init calls this before registering the
     * listener.
     */
    private fun reloadDevices() {
        synchronized(devicesList) {
            devicesList.clear()
            devicesList.addAll(adb.devices)
        }
    }

    /**
     * Properties are initialized in textual order with the init block, so logger, androidLogger
     * and devicesList must stay above init, which uses them.
     */
    private val logger = Logger.getInstance(XamarinAndroidSdkHandler::class.java)
    /**
     * Adapts the SDK library's ILogger to the IDE logger: a null error format gives empty text,
     * and verbose goes to info. Only warning catches formatting exceptions, replacing the message
     * with a fixed text.
     */
    private val androidLogger: ILogger = object : ILogger {
        override fun error(t: Throwable?, msgFormat: String?, vararg args: Any?) {
            val errText = if (msgFormat != null) String.format(msgFormat, *args) else ""
            if (t != null) {
                logger.error(errText, t)
            } else {
                logger.error(errText)
            }
        }

        override fun info(messageFormat: String, vararg args: Any?) {
            logger.info(String.format(messageFormat, *args))
        }

        override fun warning(messageFormat: String, vararg args: Any?) {
            try {
                logger.warn(String.format(messageFormat, *args))
            } catch (ex: Exception) {
                logger.warn("Android SDK warning formating error")
            }
        }

        override fun verbose(messageFormat: String, vararg args: Any?) {
            logger.info(String.format(messageFormat, *args))
        }
    }
    /**
     * Guarded by its own monitor; written by the ADB callback methods and reloadDevices, and read
     * through the getters.
     */
    private val devicesList: MutableList<IDevice> = ArrayList()
    /**
     * All lateinit fields are assigned in init, which throws before any method can run if one
     * cannot be found.
     */
    private lateinit var adbFile: File
    private lateinit var emulatorFile: File
    private lateinit var androidFile: File
    private lateinit var platformToolsFolder: File
    private lateinit var toolsFolder: File

    private lateinit var sdkManager: AndroidSdkHandler
    private lateinit var deviceManager: DeviceManager
    private lateinit var avdManager: AvdManager
    private lateinit var adb: AndroidDebugBridge

    /**
     * Tool files are matched by base name, so "adb" and "adb.exe" both qualify. The first missing
     * directory or file aborts construction with a message that names it.
     */
    init {
        val androidSdkLocation = File(androidSdkPath)
        if (!androidSdkLocation.exists() || !androidSdkLocation.isDirectory) {
            throw AndroidLocationException("Location $androidSdkPath is not valid")
        }
        val platformToolsFolder = androidSdkLocation.listFiles(FileFilter { file -> file.name == PLATFORM_TOOLS_DIRECTORY_NAME }).firstOrNull()
                ?: throw AndroidLocationException("Location $androidSdkPath is not valid: there is no 'platform-tools' directory")
        this.platformToolsFolder = platformToolsFolder

        val toolsFolder = androidSdkLocation.listFiles(FileFilter { file -> file.name == TOOLS_DIRECTORY_NAME }).firstOrNull()
                ?: throw AndroidLocationException("Location $androidSdkPath is not valid: there is no 'tools' directory")
        this.toolsFolder = toolsFolder

        val adbFile = platformToolsFolder.listFiles(FileFilter { file -> removeFileExtension(file.name) == ADB_FILE_NAME }).firstOrNull()
                ?: throw AndroidLocationException("Location $androidSdkPath is not valid: there is no 'adb' file in 'platform-tools' directory")
        this.adbFile = adbFile

        val emulatorFile = toolsFolder.listFiles(FileFilter { file -> removeFileExtension(file.name) == EMULATOR_FILE_NAME }).firstOrNull()
                ?: throw AndroidLocationException("Location $androidSdkPath is not valid: there is no 'emulator' file in 'tools' directory")
        this.emulatorFile = emulatorFile

        val androidFile = toolsFolder.listFiles(FileFilter { file -> removeFileExtension(file.name) == ANDROID_FILE_NAME }).firstOrNull()
                ?: throw AndroidLocationException("Location $androidSdkPath is not valid: there is no 'android' file in 'tools' directory")
        this.androidFile = androidFile

        sdkManager = AndroidSdkHandler.getInstance(androidSdkLocation)
        deviceManager = DeviceManager.createInstance(androidSdkLocation, androidLogger)
        // The AVD manager is built on the SDK handler, so it has to be created after sdkManager.
        avdManager = AvdManager.getInstance(sdkManager, androidLogger)

        AndroidDebugBridge.initIfNeeded(true)

        // The false argument asks ddmlib not to force a new bridge for this adb path.
        adb = AndroidDebugBridge.createBridge(adbFile.absolutePath, false)

        // The initial load comes before the listener is registered; devices reported by both are
        // not duplicated, because deviceConnected checks membership.
        reloadDevices()
        AndroidDebugBridge.addDeviceChangeListener(this)
    }

    companion object {
        val PLATFORM_TOOLS_DIRECTORY_NAME = "platform-tools"
        val TOOLS_DIRECTORY_NAME = "tools"

        val ADB_FILE_NAME = "adb"
        val EMULATOR_FILE_NAME = "emulator"

        val DEFAULT_TIMEOUT = 5000

        /**
         * Makes the same checks as init but returns false instead of throwing, e.g. a folder that
         * has platform-tools/adb.exe but no tools/emulator gives false.
         */
        fun androidSdkPathIsValid(path: String): Boolean {
            val sdkPath = File(path)
            if (!sdkPath.exists() || !sdkPath.isDirectory) {
                return false
            }

            val platformToolsDirectory = sdkPath.listFiles(FileFilter { file -> file.name == PLATFORM_TOOLS_DIRECTORY_NAME })?.firstOrNull() ?: return false
            val toolsDirectory = sdkPath.listFiles(FileFilter { file -> file.name == TOOLS_DIRECTORY_NAME })?.firstOrNull() ?: return false
            platformToolsDirectory.listFiles(FileFilter { file -> removeFileExtension(file.name) == ADB_FILE_NAME })?.firstOrNull() ?: return false
            toolsDirectory.listFiles(FileFilter { file -> removeFileExtension(file.name) == EMULATOR_FILE_NAME })?.firstOrNull() ?: return false
            toolsDirectory.listFiles(FileFilter { file -> removeFileExtension(file.name) == ANDROID_FILE_NAME })?.firstOrNull() ?: return false
            return true
        }

        /**
         * Declared below its use in androidSdkPathIsValid; this works because the function reads
         * it only when called.
         */
        val ANDROID_FILE_NAME = "android"

        /**
         * Only requires an existing directory; its contents are not checked.
         */
        fun androidNdkPathIsValid(path: String): Boolean = File(path).let { it.exists() && it.isDirectory }

        /**
         * Accepts the folder if any of three layouts is found: the debugging targets file directly
         * inside it, a Xamarin subfolder holding Android, or a lib folder holding xbuild. All
         * names are compared case-insensitively.
         */
        fun xamarinAndroidLocationIsValid(path: String): Boolean {
            val xamarinPath = File(path)
            if (!(xamarinPath.exists() && xamarinPath.isDirectory)) return false
            val xamarinChildren = xamarinPath.listFiles().asList()
            if (xamarinChildren.any { it.name.equals("Xamarin.Android.Common.Debugging.targets", true) }) return true

            if (xamarinChildren.filter { it.isDirectory && it.name.equals("Xamarin", true) }
                    .any { it.listFiles(FileFilter { androidDirectory -> androidDirectory.name.equals("Android", true) }).isNotEmpty() }) return true

            val libFolder = xamarinChildren.find { it.isDirectory && it.name.equals("lib", true) } ?: return false
            return libFolder.listFiles(FileFilter { xbuildDirectory -> xbuildDirectory.name.equals("xbuild", true) }).isNotEmpty()
        }

        /**
         * Removes only the last extension: "adb.exe" becomes "adb" and "a.b.c" becomes "a.b"; a
         * name with no dot is unchanged.
         */
        private fun removeFileExtension(fileName: String) = fileName.replaceFirst(Regex("[.][^.]+$"), "")
    }
}
