/*
 * Provides the shared logic for a command session with a macOS host: it lists iOS simulators,
 * connected devices and code-signing identities, builds mlaunch command lines, and tests paths on
 * that host. Subclasses supply the transport through executeCommandAndWait, which runs a command
 * and returns its captured output, and through the run methods, which start launches. Most helpers
 * first resolve the mlaunch path, and that check runs its own file test on the host, so each
 * operation costs at least one extra round-trip. Failure is judged almost everywhere by non-empty
 * stderr, not by exit code.
 */
package com.jetbrains.rider.run.xamarin.ios.sessions

import com.intellij.execution.CantRunException
import com.intellij.execution.ExecutionException
import com.intellij.execution.process.ProcessEvent
import com.intellij.execution.process.ProcessHandler
import com.intellij.execution.process.ProcessListener
import com.intellij.execution.process.ProcessOutput
import com.intellij.notification.NotificationDisplayType
import com.intellij.notification.NotificationGroup
import com.intellij.notification.NotificationType
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.util.Key
import com.intellij.openapi.util.SystemInfo
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSDevice
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSDevicePlatform
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSProfileState
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSSettingsHost
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSSigningKey
import com.jetbrains.rider.run.xamarin.ios.XamarinIOSSigningKeyType
import com.jetbrains.rider.run.xamarin.ios.devices.XamarinIOSConnectedDevice
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSDeviceFamily
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSDeviceType
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSRuntime
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSRuntimeType
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSSimulator
import com.jetbrains.rider.util.idea.application
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.lifetime.LifetimeDefinition
import org.jetbrains.concurrency.AsyncPromise
import org.jetbrains.concurrency.Promise
import org.w3c.dom.Element
import java.io.ByteArrayInputStream
import java.io.FileNotFoundException
import java.nio.charset.Charset
import java.util.EnumSet
import java.util.regex.Pattern
import javax.xml.parsers.DocumentBuilderFactory

abstract class XamarinIOSSessionHandler(val hostName: String, val lifetime: Lifetime, protected val connectionHost: XamarinIOSConnectionSessionHost) {
    companion object {
        /**
         * Shared by the nested listener below, which posts balloon warnings through it.
         */
        val NOTIFICATION_GROUP = NotificationGroup("Xamarin launch",
                NotificationDisplayType.BALLOON, true)
        /**
         * Matched case-insensitively against the lines printed by `env` to find the host's temp
         * directory.
         */
        private val tempFolderEnvPrefix = "TMPDIR="
    }

    open val hostAddress = ""
    open val hostUserName = ""

    abstract fun runDeviceWithoutDebugging(xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo, device: XamarinIOSDevice, appInfo: XamarinIOSProfileState.XamarinIOSAppInfo, lifetime: Lifetime, envs: Map<String, String>): ProcessHandler
    abstract fun runDevice(xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo, device: XamarinIOSDevice, appInfo: XamarinIOSProfileState.XamarinIOSAppInfo, port: Int, lifetime: Lifetime, envs: Map<String, String>): ProcessHandler
    abstract fun executeCommandAndWait(commandParts: Array<String>): ProcessOutput
    /**
     * The string form with useBash is what the path tests below rely on, because `[ ... ] && echo`
     * needs a shell to be interpreted.
     */
    abstract fun executeCommandAndWait(command: String, useBash: Boolean = false): ProcessOutput
    protected abstract fun executeCommand(commandParts: Array<String>, lifetimeDefinition: LifetimeDefinition): ProcessHandler?
    abstract fun isConnected(): Boolean
    private val logger: Logger = Logger.getInstance(XamarinIOSSessionHandler::class.java);


    /**
     * Runs synchronously and blocks on remote commands, and exceptions from either listing
     * propagate. Simulators come first, then connected devices. Only simulators are filtered by
     * family, so platforms {Simulator, ConnectedDevice} with families {Watch} yields watch
     * simulators plus every connected device.
     */
    fun getDevices(platforms: EnumSet<XamarinIOSDevicePlatform>, families: EnumSet<XamarinIOSDeviceFamily> = EnumSet.allOf(XamarinIOSDeviceFamily::class.java)): List<XamarinIOSDevice> {
        val result = ArrayList<XamarinIOSDevice>()

        if (platforms.contains(XamarinIOSDevicePlatform.Simulator)) {
            result.addAll(getSimulators().filter { families.contains(it.deviceType.family) })
        }

        if (platforms.contains(XamarinIOSDevicePlatform.ConnectedDevice)) {
            result.addAll(getConnectedDevices())
        }

        return result
    }

    /**
     * Runs getDevices on a pooled thread so callers are not blocked. Any Exception it throws
     * becomes the promise's error instead of escaping the thread.
     */
    fun getDevicesAsync(platforms: EnumSet<XamarinIOSDevicePlatform>, families: EnumSet<XamarinIOSDeviceFamily> = EnumSet.allOf(XamarinIOSDeviceFamily::class.java)): Promise<List<XamarinIOSDevice>> {
        val result = AsyncPromise<List<XamarinIOSDevice>>()
        application.executeOnPooledThread {
            try {
                result.setResult(getDevices(platforms, families))
            } catch (e: Exception) {
                result.setError(e)
            }
        }
        return result
    }

    /**
     * Each element becomes a separate argv entry, and no shell quoting is applied here. For a
     * watch simulator the result starts [mlaunch, --launchsimwatch, bundle, --device=:v2:udid=U,
     * -sdk, runtimeVersion]. Debug port and environment arguments follow, and --sdkroot always
     * comes last. A bundle path of "/a/App.app/" loses its trailing slash and becomes
     * "/a/App.app".
     */
    protected fun generateLaunchCommand(xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo, device: XamarinIOSDevice, appInfo: XamarinIOSProfileState.XamarinIOSAppInfo, port: Int, envs: Map<String, String>): Array<String> {
        val mlaunchPath = getMlaunchPath()
        val appBundlePath = xamarinIOSDeploymentInfo.appBundlePath.removeSuffix("/")

        val commandBuilder = mutableListOf(mlaunchPath)

        when (device) {
            is XamarinIOSSimulator -> {
                commandBuilder.addAll(listOf(if (device.deviceType.family == XamarinIOSDeviceFamily.Watch) "--launchsimwatch" else "--launchsim",
                        appBundlePath, "--device=:v2:udid=${device.udid}", "-sdk", device.runtime.version))
            }
            is XamarinIOSConnectedDevice -> {
                // A connected-device launch cannot proceed without the bundle id, because it is
                // passed to --killdev so that a running instance is stopped first.
                val bundleId = appInfo.bundleIdentifier ?: throw CantRunException("Failed to parse bundle identifier, which is required to launch application on connected device")
                val minOSVersion = appInfo.minRuntimeVersion
                // Both null and empty are rejected, since the value becomes the -sdk argument.
                if (minOSVersion == null || minOSVersion.isEmpty())
                    throw CantRunException("Failed to parse minimum OS version, which is required to launch application on connected device")

                commandBuilder.addAll(listOf("--devname", device.name, "--killdev", bundleId, "--launchdev", appBundlePath,
                        "--argument=-connection-mode", "--argument=${appInfo.connectionType}", "-sdk", minOSVersion))
            }
            else -> throw IllegalStateException("Unknown type of device: ${device::class.java}")
        }

        // With port 0 or below no debugger arguments are added. With port 10000 three entries
        // follow: "--argument=-monodevelop-port", "--argument=10000" and
        // "--setenv=__XAMARIN_DEBUG_PORT__=10000".
        if (port > 0) {
            commandBuilder.addAll(listOf("--argument=-monodevelop-port", "--argument=$port", "--setenv=__XAMARIN_DEBUG_PORT__=$port"))
        }

        // Each variable is forwarded to the app as an argument, so {A=1} becomes
        // "--argument=-setenv:A=1".
        for ((name, value) in envs) {
            commandBuilder.add("--argument=-setenv:${name}=${value}")
        }

        commandBuilder.addAll(listOf("--sdkroot", xamarinIOSDeploymentInfo.developerRootPath))

        return commandBuilder.toTypedArray()
    }

    private fun installCommand(device: XamarinIOSConnectedDevice, info: XamarinIOSDeploymentInfo): Array<String> {
        val mlaunchPath = getMlaunchPath()
        val appBundlePath = info.appBundlePath.removeSuffix("/")

        return arrayOf(mlaunchPath, "--devname", device.name, "--installdev", appBundlePath)
    }

    /**
     * Works in stages on the host. It reads TMPDIR from `env`, has mlaunch write the simulator
     * list into a file there, reads that file back with `cat`, deletes it, and parses the XML. It
     * returns an empty list when `env` writes to stderr or prints nothing.
     */
    private fun getSimulators(): List<XamarinIOSSimulator> {
        val envOutput = executeCommandAndWait("env")
        if (envOutput.stderr.isEmpty() && envOutput.stdout.isNotEmpty()) {
            // "TMPDIR=/var/folders/x/T/" gives "/var/folders/x/T". When no TMPDIR line exists,
            // "/tmp" is used.
            val tempDir = envOutput.stdoutLines.firstOrNull { it.startsWith(tempFolderEnvPrefix, true) }
                    ?.substring(tempFolderEnvPrefix.length)?.trimEnd('/') ?: "/tmp"
            // The millisecond timestamp keeps concurrent or repeated listings from sharing a file
            // name.
            val tempPlistPath = "$tempDir/.simulators${System.currentTimeMillis()}.xml"

            val mlaunchPath = getMlaunchPath()
            val output = executeCommandAndWait(arrayOf(mlaunchPath, "--listsim=$tempPlistPath", "-sdkroot", XamarinIOSSettingsHost.defaultMacXcodeSdkRoot))
            if (output.stderr.isNotEmpty()) {
                throw ExecutionException("Failed to get the list of simulators: ${output.stderr}")
            } else {
                val catOutput = executeCommandAndWait(arrayOf("cat", tempPlistPath))
                if (catOutput.stderr.isNotEmpty()) {
                    throw ExecutionException("Failed to download the list of simulators: ${catOutput.stderr}")
                }
                
                // Drops any text printed before the first '<' so that the parser starts at the XML
                // declaration or root.
                val plistContent = catOutput.stdout.let { it.substring(it.indexOf('<')) }

                // Its output is ignored. It runs only after `cat` has succeeded.
                executeCommandAndWait(arrayOf("rm", tempPlistPath))

                val dbFactory = DocumentBuilderFactory.newInstance()
                // The list comes from the remote host, so external entities and DTDs are not resolved
                dbFactory.setFeature("http://xml.org/sax/features/external-general-entities", false)
                dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false)
                dbFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false)
                dbFactory.isXIncludeAware = false
                val dBuilder = dbFactory.newDocumentBuilder()
                // Kotlin's toByteArray() encodes as UTF-8.
                val doc = dBuilder.parse(ByteArrayInputStream(plistContent.toByteArray()))

                val runtimes = ArrayList<XamarinIOSRuntime>()
                val deviceTypes = ArrayList<XamarinIOSDeviceType>()
                val devices = ArrayList<XamarinIOSSimulator>()

                // Runtimes and device types must be collected before devices, because each device
                // refers to them by identifier. When any of the three sections is missing the
                // whole result is empty, and only the first occurrence of each section is read.
                val runtimesElements = doc.getElementsByTagName("SupportedRuntimes")
                if (runtimesElements.length == 0) return emptyList()

                val runtimesNodes = (runtimesElements.item(0) as Element).getElementsByTagName("SimRuntime")
                for (i in 0 until runtimesNodes.length) {
                    try {
                        val node = runtimesNodes.item(i)
                        // The name is expected as "<type> <version>". For example, "T 12.1" gives
                        // the type from valueOf("T") and the version "12.1". Tokens after the
                        // second are ignored. A name that is not an exact enum constant, or that
                        // has no second token, throws, and that runtime is logged and skipped.
                        val name = (node as Element).getElementsByTagName("Name").item(0).textContent.split(" ")
                        val type = XamarinIOSRuntimeType.valueOf(name[0])
                        val version =  name[1]
                        val identifier = node.getElementsByTagName("Identifier").item(0).textContent
                        runtimes.add(XamarinIOSRuntime(type, version, identifier))
                    } catch (e: Exception) {
                        logger.error("Failed to parse simulator runtime: ${e.message}")
                    }
                }

                val deviceTypesElements = doc.getElementsByTagName("SupportedDeviceTypes")
                if (deviceTypesElements.length == 0) return emptyList()

                val deviceTypeNodes = (deviceTypesElements.item(0) as Element).getElementsByTagName("SimDeviceType")
                for (i in 0 until deviceTypeNodes.length) {
                    try {
                        val node = deviceTypeNodes.item(i)
                        val name = (node as Element).getElementsByTagName("Name").item(0).textContent
                        val identifier = node.getElementsByTagName("Identifier").item(0).textContent
                        // ProductFamilyId must spell an enum constant exactly. Otherwise this
                        // device type is logged and skipped.
                        val family = XamarinIOSDeviceFamily.valueOf(node.getElementsByTagName("ProductFamilyId").item(0).textContent)
                        deviceTypes.add(XamarinIOSDeviceType(name, identifier, family))
                    } catch (e: Exception) {
                        logger.error("Failed to parse simulator runtime: ${e.message}")
                    }
                }

                val devicesElements = doc.getElementsByTagName("AvailableDevices")
                if (devicesElements.length == 0) return emptyList()

                val devicesNodes = (devicesElements.item(0) as Element).getElementsByTagName("SimDevice")
                for (i in 0 until devicesNodes.length) {
                    try {
                        val node = devicesNodes.item(i) as Element

                        // UDID and Name are read as attributes of SimDevice, while runtime and
                        // device type are read from child elements.
                        val udid = node.getAttribute("UDID")
                        val rawName = node.getAttribute("Name")

                        val runtime = node.getElementsByTagName("SimRuntime").item(0).textContent
                        // A device whose runtime identifier matches no parsed runtime (compared
                        // case-insensitively) is silently skipped. The same applies to its device
                        // type below.
                        val runtimeObj = runtimes.firstOrNull { runtime.equals(it.identifier, true) } ?: continue

                        val deviceType = node.getElementsByTagName("SimDeviceType").item(0).textContent
                        val deviceTypeObj = deviceTypes.firstOrNull { deviceType.equals(it.id, true) } ?: continue

                        val device = XamarinIOSSimulator(rawName, udid, deviceTypeObj, runtimeObj)

                        devices.add(device)
                    } catch (e: Exception) {
                        logger.error("Failed to parse simulator runtime: ${e.message}")
                    }
                }

                return devices
            }
        }

        return emptyList()
    }

    /**
     * Each stdout line that matches the pattern yields one device, and non-matching lines are
     * ignored. Errors on stderr throw instead of returning a partial list.
     */
    private fun getConnectedDevices(): List<XamarinIOSConnectedDevice> {
        val mlaunchPath = getMlaunchPath()
        val output = executeCommandAndWait(arrayOf(mlaunchPath, "--listdev", "-sdkroot", XamarinIOSSettingsHost.defaultMacXcodeSdkRoot))
        if (output.stderr.isNotEmpty()) {
            throw ExecutionException("Failed to get the list of simulators: ${output.stderr}")
        }

        val result = ArrayList<XamarinIOSConnectedDevice>()
        output.stdoutLines.forEach { line ->
            // On Windows, re-decode the ISO-8859-1 output as UTF-8
            val currentLine = if (SystemInfo.isWindows)
                // Each character is turned back into its single ISO-8859-1 byte and the bytes are
                // read as UTF-8, so the pair "Ã©" becomes "é".
                String(line.toByteArray(Charset.forName("ISO-8859-1")), Charset.forName("UTF-8"))
            else
                line
            // The greedy first group extends to the last ": " that is followed by word characters.
            // So "My Phone: 0a1b" gives "My Phone" and "0a1b", which are passed in that order to
            // the constructor.
            val matcher = Pattern.compile("(.+):\\s([\\d|\\w]+)").matcher(currentLine)
            if (matcher.find()) {
                val device = XamarinIOSConnectedDevice(matcher.group(1), matcher.group(2))
                result.add(device)
            }
        }

        return result
    }

    /**
     * Blocks until mlaunch --installdev finishes. Any stderr output aborts the run with the device
     * name in the message.
     */
    protected fun installAppOnDevice(device: XamarinIOSConnectedDevice, xamarinIOSDeploymentInfo: XamarinIOSDeploymentInfo) {
        val output = executeCommandAndWait(installCommand(device, xamarinIOSDeploymentInfo))
        if (output.stderr.isNotEmpty()) {
            throw CantRunException("Failed to install application on device ${device.name}: ${output.stderr}")
        }
    }

    /**
     * True only when stderr is empty and the product name contains "Mac" in any case. This matches
     * both "Mac OS X" and "macOS".
     */
    fun ensureIsMac(): Boolean {
        val swVersOutput = executeCommandAndWait(arrayOf("sw_vers", "-productName"))
        if (swVersOutput.stderr.isEmpty() && swVersOutput.stdout.contains("Mac", true))
            return true
        else
            return false
    }

    /**
     * "Found" is echoed only when the test succeeds for a regular file, so directories and missing
     * paths give false.
     */
    private fun fileExists(path: String): Boolean {
        val findOutput = executeCommandAndWait("[ -f ${quoteForShell(path)} ] && echo \"Found\"", true)
        if (findOutput.stderr.isEmpty() && findOutput.stdout.contains("Found"))
            return true
        else
            return false
    }

    /**
     * Same shape as fileExists, but `-d` accepts only directories.
     */
    fun directoryExists(path: String): Boolean {
        val findOutput = executeCommandAndWait("[ -d ${quoteForShell(path)} ] && echo \"Found\"", true)
        if (findOutput.stderr.isEmpty() && findOutput.stdout.contains("Found"))
            return true
        else
            return false
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\'' (close, escaped
     * quote, reopen). So it's becomes 'it'\''s', and no other characters are interpreted by the
     * shell.
     */
    private fun quoteForShell(value: String): String {
        return "'" + value.replace("'", "'\\''") + "'"
    }


    /**
     * Every command builder calls this, so each listing, install or launch first checks on the
     * host that the configured mlaunch file exists. If it is absent, FileNotFoundException is
     * thrown before any mlaunch call is made.
     */
    private fun getMlaunchPath(): String {
        val mlaunchPath = XamarinIOSSettingsHost.defaultXamarinMLaunchLocation

        val exists = fileExists(mlaunchPath)
        if (!exists) {
            throw FileNotFoundException("Failed to find 'mlaunch'")
        }

        return mlaunchPath
    }

    // Warns the user when the launch output reports that the application is not trusted on the device
    protected class XamarinIOSListenerWithNotification(private val device: XamarinIOSDevice) : ProcessListener {
        /**
         * Output arrives in chunks and each chunk is checked on its own, case-insensitively. Every
         * matching chunk posts another warning, and notify(null) posts it without a project.
         */
        override fun onTextAvailable(event: ProcessEvent, outputType: Key<*>) {
            val text = event.text
            if (text.contains("warning MT1043", true))
                NOTIFICATION_GROUP.createNotification("Launch failed. Please ensure that your application is trusted on the device '${device.fullName}'", NotificationType.WARNING).notify(null)
        }

        override fun processTerminated(event: ProcessEvent) {
            // do nothing
        }

        override fun processWillTerminate(event: ProcessEvent, willBeDestroyed: Boolean) {
            // do nothing
        }

        override fun startNotified(event: ProcessEvent) {
            // do nothing
        }
    }

    /**
     * Unlike the device listings, errors on stderr here produce an empty list rather than an
     * exception. Each line needs an id token, whitespace, and then a quoted identity name. The
     * trailing summary line has no quotes, so it is skipped.
     */
    fun getSigningKeys(): List<XamarinIOSSigningKey>
    {
        val result = ArrayList<XamarinIOSSigningKey>()
        val findKeysOutput = executeCommandAndWait(arrayOf("security", "find-identity", "-p", "codesigning", "-v"))
        if (findKeysOutput.stderr.isNotEmpty()) {
            return emptyList()
        }
        
        val regex = Pattern.compile("[\\d|\\w]+\\s\"(.+)\"")

        findKeysOutput.stdoutLines.forEach{
            val matcher = regex.matcher(it)
            if (matcher.find())
            {
                val key = matcher.group(1)
                // The type is taken from the text before the first colon, or from the whole name
                // if there is no colon. "iPhone Developer: X" contains "iPhone" and is typed
                // iPhone, while every other name is typed Mac.
                val keyType = key.split(":").first()
                result.add(XamarinIOSSigningKey(matcher.group(1),
                    if (keyType.contains("iPhone")) XamarinIOSSigningKeyType.iPhone else XamarinIOSSigningKeyType.Mac))
            }
        }

        return result
    }
}
