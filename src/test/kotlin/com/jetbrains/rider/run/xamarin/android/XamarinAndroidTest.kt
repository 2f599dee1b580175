/*
 * Tests the Xamarin Android run support. A listed Android project gets a default configuration
 * whose deploy behaviour and default emulator survive saving and reading. With no SDK present, the
 * device picker shows only the connected-devices marker and a none row. For the SDK handler, a
 * temporary SDK folder is built whose adb is a shell script; creating the handler runs its
 * start-server command, and a local socket then answers adb's device tracking requests. The
 * Android settings page accepts an SDK folder only when adb, emulator and android are present, and
 * writes an accepted path straight into the shared settings model.
 */
package com.jetbrains.rider.run.xamarin.android

import com.android.ddmlib.AndroidDebugBridge
import com.android.sdklib.AndroidVersion
import com.intellij.execution.RunManager
import com.intellij.idea.TestApplication
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.Configurable
import com.intellij.ui.components.JBList
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.configurations.xamarin.android.DeployBehaviour
import com.jetbrains.rider.run.configurations.xamarin.android.XamarinAndroidConfiguration
import com.jetbrains.rider.run.WarmProtocolTest
import com.jetbrains.rider.run.xamarin.android.deviceDialog.DevicePickerDialog
import com.jetbrains.rider.run.xamarin.android.deviceDialog.DevicePickerEntry
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import org.jdom.Element
import org.testng.Assert.*
import org.testng.annotations.Test
import java.awt.Color
import java.io.DataInputStream
import java.io.File
import java.net.InetAddress
import java.net.ServerSocket
import java.nio.file.Files
import javax.swing.JComponent
import javax.swing.JTextField
import javax.swing.SwingUtilities
import kotlin.concurrent.thread

// the settings model these pages and components share lives on the application's warm protocol
class XamarinAndroidTest : WarmProtocolTest() {
    @Test
    fun anAndroidProjectGetsItsDefaultConfigurationAndWithoutAnSdkThePickerOffersNoDevice() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            // Only the project kind matters here; the project has no outputs, arguments or
            // attributes.
            solution.runnableProjectsModel.projects.set(listOf(RunnableProject("Droid", "Droid", "/src/Droid/Droid.csproj",
                RunnableProjectKind.XamarinAndroid, emptyList(), emptyList(), emptyList(), null)))
            val runManager = RunManager.getInstance(project)
            waitFor("the Android default configuration") { runManager.selectedConfiguration != null }
            val settings = runManager.selectedConfiguration!!
            // Android projects get their own default configuration name, distinct from the plain
            // .NET "Default".
            assertEquals(settings.name, "Android Default")
            val configuration = settings.configuration as XamarinAndroidConfiguration
            configuration.parameters.deployBehaviour = DeployBehaviour.Nothing
            configuration.parameters.defaultEmulatorToRun = "Pixel_API_27"
            val element = Element("configuration")
            configuration.writeExternal(element)
            val read = runManager.createConfiguration("Read", configuration.factory).configuration as XamarinAndroidConfiguration
            read.readExternal(element)
            assertEquals(read.parameters.deployBehaviour, DeployBehaviour.Nothing)
            assertEquals(read.parameters.defaultEmulatorToRun, "Pixel_API_27")

            // no Android SDK on this machine: the picker lists connected devices as none and no emulators
            val dialog = DevicePickerDialog(project, project.getComponent(XamarinAndroidRunManager::class.java),
                AndroidManifestFileDescriptor("com.example.droid", AndroidVersion(21, null)))
            // The rows are captured inside the dialog's event loop and checked only after the
            // dialog has closed.
            var rows: List<DevicePickerEntry?>? = null
            // showAndGet blocks in a modal loop, so the inspection is queued with invokeLater
            // first; it runs while the dialog is showing and ends it with doCancelAction, which
            // lets showAndGet return.
            SwingUtilities.invokeAndWait {
                SwingUtilities.invokeLater {
                    val list = find<JBList<*>>(dialog.contentPane)!!
                    rows = (0 until list.model.size).map { list.model.getElementAt(it) as DevicePickerEntry? }
                    // Row 1 is the none row, and selecting it leaves the dialog with no selected
                    // device.
                    list.selectedIndex = 1
                    assertNull(dialog.selectedItem)
                    dialog.doCancelAction()
                }
                dialog.showAndGet()
            }
            assertEquals(rows, listOf(DevicePickerEntry.CONNECTED_DEVICES_MARKER, DevicePickerEntry.NONE))
        }
    }

    @Test
    fun aDeviceOfTheAdbServerThatTheHandlerStartsIsListed() {
        val sdk = Files.createTempDirectory("android-sdk").toFile()
        val started = File(sdk, "adb-server-started")
        File(sdk, "platform-tools/adb").apply {
            parentFile.mkdirs()
            // The script answers only two commands: "version" prints a version line, and any
            // argument list ending in start-server creates the marker file, so the test can see
            // that the server was started.
            writeText("case \"\$*\" in version) echo 'Android Debug Bridge version 1.0.39';; *start-server) touch '${started.path}';; esac\n")
            setExecutable(true)
        }
        // Empty emulator and android files complete the tool set the SDK folder is expected to
        // hold.
        for (tool in listOf("tools/emulator", "tools/android")) File(sdk, tool).apply { parentFile.mkdirs(); writeText("") }
        // Binding port 0 and closing the socket yields a port that is free, and adb's server port
        // is pointed there so the test can listen on it.
        System.setProperty("ANDROID_ADB_SERVER_PORT", ServerSocket(0).use { it.localPort }.toString())
        System.setProperty("ANDROID_SDK_HOME", sdk.path)
        val handler = XamarinAndroidSdkHandler(sdk.path)
        // the adb server that start-server started: it tracks one device
        val server = ServerSocket(AndroidDebugBridge.getSocketAddress().port, 50, InetAddress.getLoopbackAddress())
        try {
            assertTrue(started.exists(), "the SDK's adb server was started with the handler")
            thread(isDaemon = true) {
                while (true) {
                    // accept fails once the socket is closed in the finally block, and that ends
                    // the loop and the thread.
                    val socket = runCatching { server.accept() }.getOrNull() ?: break
                    val input = DataInputStream(socket.getInputStream())
                    // adb requests are framed as four ASCII hex digits giving the length, followed
                    // by the request text. For example, "001ahost:track-devices" has length 0x1a =
                    // 26, which is the length of "host:track-devices" plus the four digits…
                    val request = ByteArray(input.readNBytes(4).toString(Charsets.US_ASCII).toInt(16)).also { input.readFully(it) }.toString(Charsets.US_ASCII)
                    val devices = "0123456789ABCDEF\tdevice\n"
                    // A tracking request gets OKAY and then the device list framed the same way.
                    // The list is 16 + 1 + 6 + 1 = 24 characters, so it is sent as "OKAY0018"
                    // followed by the list, and the socket stays open as a tracking connection.
                    // Any other request gets a FAIL reply with the four-character message "nope",
                    // and its socket is closed.
                    if (request == "host:track-devices") socket.getOutputStream().write("OKAY%04x$devices".format(devices.length).toByteArray())
                    else socket.use { it.getOutputStream().write("FAIL0004nope".toByteArray()) }
                }
            }
            // The device reaches the handler through its tracking connection, so the test polls
            // until the serial number shows up.
            waitFor("the device in the handler's list") { handler.getRunningDevices().any { it.serialNumber == "0123456789ABCDEF" } }
        } finally {
            // Cleanup runs even when a check fails: the handler and the debug bridge are stopped
            // before the socket closes, and both system properties are cleared so later tests use
            // their own adb settings.
            handler.terminate()
            AndroidDebugBridge.terminate()
            server.close()
            System.clearProperty("ANDROID_ADB_SERVER_PORT")
            System.clearProperty("ANDROID_SDK_HOME")
        }
    }

    @Test
    fun theAndroidPageTakesAnSdkFolderOnlyWhenItHoldsTheSdkTools() {
        TestApplication.boot()
        // Exactly one Android page is registered among the application settings pages.
        val page = Configurable.APPLICATION_CONFIGURABLE.getExtensions().filterIsInstance<AndroidSettingsConfigurable>().single()
        assertEquals(page.displayName, "Android")
        val sdk = Files.createTempDirectory("android-sdk").toFile()
        val model = ApplicationManager.getApplication().getComponent(XamarinSettingsHost::class.java).model
        SwingUtilities.invokeAndWait {
            val component = page.createComponent() as JComponent
            page.reset()
            val sdkField = find<JTextField>(component)!!
            // The settings model has no SDK path yet, so the page's field starts empty.
            assertEquals(sdkField.text, "")

            sdkField.text = sdk.path
            // A folder without the tools is marked red and is not written to the model, which
            // keeps its empty path.
            assertEquals(sdkField.foreground, Color.red)
            assertEquals(model.androidSdkPath.valueOrNull, "")
            for (tool in listOf("platform-tools/adb", "tools/emulator", "tools/android")) File(sdk, tool).apply { parentFile.mkdirs(); writeText("") }
            // The same path is set again after the tools exist, so the field checks the folder a
            // second time and now accepts it.
            sdkField.text = sdk.path
            assertNotEquals(sdkField.foreground, Color.red)
        }
        // a valid folder reaches the settings at once: nothing is left to apply
        assertEquals(model.androidSdkPath.valueOrNull, sdk.path)
        // The page reports no changes, because the accepted path was written to the model as soon
        // as it was typed.
        assertFalse(page.isModified)
    }
}
