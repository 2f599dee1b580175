/*
 * Tests the Xamarin iOS run support and its settings page. A watchOS project is given an
 * Info.plist, attributes for Wi-Fi debugging and a debugger port, and a simulator on a local
 * connection session. From these a run profile state builds the app info. Asked again with the
 * debug executor, the run state yields a debug state. Deploying goes through the backend's
 * deployment call, whose handler records the project and answers Failed, and the state turns that
 * answer into a CantRunException. The iOS settings page shows the codesign-key suggestion flag as
 * a checkbox and applies a click to the shared settings model.
 */
package com.jetbrains.rider.run.xamarin.ios

import com.intellij.execution.CantRunException
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.TestApplication
import com.intellij.openapi.application.ApplicationManager
import com.intellij.openapi.options.Configurable
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.CustomAttribute
import com.jetbrains.rider.model.DeploymentArgsBase
import com.jetbrains.rider.model.DeploymentResultBase
import com.jetbrains.rider.model.DeploymentResultStatus
import com.jetbrains.rider.model.Key
import com.jetbrains.rider.model.ProjectOutput
import com.jetbrains.rider.model.RunnableProject
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.XamarinIOSDeploymentArgs
import com.jetbrains.rider.model.XamarinIOSDeploymentResult
import com.jetbrains.rider.model.deploymentHost
import com.jetbrains.rider.run.configurations.xamarin.ios.InfoPlist
import com.jetbrains.rider.run.configurations.xamarin.ios.XamarinIOSConnectionSessionHost
import com.jetbrains.rider.run.WarmProtocolTest
import com.jetbrains.rider.run.xamarin.android.XamarinSettingsHost
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSDeviceFamily
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSDeviceType
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSRuntime
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSRuntimeType
import com.jetbrains.rider.run.xamarin.ios.simulators.XamarinIOSSimulator
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.*
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.JCheckBox
import javax.swing.JComponent
import javax.swing.SwingUtilities

// the settings model these pages and components share lives on the application's warm protocol
class XamarinIOSTest : WarmProtocolTest() {
    @Test
    fun anIOSRunStateReadsItsAppFromInfoPlistAndDeploysThroughTheBackend() {
        WiredProtocols().use { wire ->
            val (project, solution) = wire.openSolution()
            val folder = Files.createTempDirectory("ios").toFile()
            // The plist gives the bundle identifier and MinimumOSVersion that the app info is
            // expected to carry. Device family 4 is listed as written.
            File(folder, "Info.plist").writeText("""<?xml version="1.0" encoding="UTF-8"?>
                <plist version="1.0"><dict>
                  <key>CFBundleIdentifier</key> <string>com.example.watch</string>
                  <key>UIDeviceFamily</key> <array><integer>4</integer></array>
                  <key>MinimumOSVersion</key>
                  <string>4.0</string>
                </dict></plist>""")
            val app = RunnableProject("My.Watch", "My.Watch", File(folder, "My.Watch.csproj").path, RunnableProjectKind.XamarinWatchOS,
                listOf(ProjectOutput("xamarinwatchos10", File(folder, "bin/Debug").path, File(folder, "bin/Debug").path, "")),
                emptyList(), listOf(CustomAttribute(Key.IOSDebugOverWiFi, "true"), CustomAttribute(Key.IOSDebuggerPort, "10001")), null)
            // Collects the project path of each deploy request, so the test can check that exactly
            // one request reached the backend.
            val deployed = ArrayList<String>()
            (solution.deploymentHost.deploy as RdCall<DeploymentArgsBase, DeploymentResultBase>).set { args ->
                deployed += (args as XamarinIOSDeploymentArgs).projectFilePath
                // The handler answers every request with the Failed status, so the deploy below
                // has to fail.
                XamarinIOSDeploymentResult(DeploymentResultStatus.Failed)
            }

            val session = project.getComponent(XamarinIOSConnectionSessionHost::class.java).connectLocal()
            val simulator = XamarinIOSSimulator("Apple Watch", "UDID-1", XamarinIOSDeviceType("Apple Watch - 42mm", "watch-42", XamarinIOSDeviceFamily.Watch),
                XamarinIOSRuntime(XamarinIOSRuntimeType.watchOS, "4.0", "watchOS-4-0"))
            // The simulator's full name combines its name with the runtime type and version.
            assertEquals(simulator.fullName, "Apple Watch (watchOS 4.0)")
            val executable = XamarinIOSExecutable(app, app, 0, "", false, mutableMapOf(), session, simulator, project, InfoPlist.ofProject(app.projectFilePath))
            val run = DefaultRunExecutor.getRunExecutorInstance()
            val state = XamarinIOSRunProfileState(executable, ExecutionEnvironment(null, run, project, null))
            // The app info takes the bundle id and minimum OS version from Info.plist, "wifi" from
            // the IOSDebugOverWiFi attribute being true, and port 10001 from the IOSDebuggerPort
            // attribute.
            assertEquals(state.appInfo, XamarinIOSProfileState.XamarinIOSAppInfo("com.example.watch", "4.0", "wifi", 10001))
            val debug = DefaultDebugExecutor.getDebugExecutorInstance()
            // Asked again with the debug executor, the run state hands back a debug state, not
            // itself.
            assertTrue(state.getState(debug, ExecutionEnvironment(null, debug, project, null)) is XamarinIOSDebugProfileState)

            // blockingGet waits for the deployment result, and the Failed status arrives as a
            // CantRunException with the generic build-output message.
            val error = expectThrows(CantRunException::class.java) { state.deploy(wire.lifetime, session).blockingGet(10_000) }
            assertEquals(error.message, "Deployment failed, see build output for details")
            assertEquals(deployed, listOf(app.projectFilePath))
        }
    }

    @Test
    fun theIOSPageShowsAndSetsWhetherToSuggestUpdatingTheCodesignKey() {
        TestApplication.boot()
        val page = Configurable.APPLICATION_CONFIGURABLE.getExtensions().filterIsInstance<XamarinIOSSettingsConfigurable>().single()
        assertEquals(page.displayName, "iOS")
        val model = ApplicationManager.getApplication().getComponent(XamarinSettingsHost::class.java).model
        SwingUtilities.invokeAndWait {
            // The checkbox is created unselected, and reset is called to load the model's value
            // into it.
            val box = find<JCheckBox>(page.createComponent() as JComponent)!!
            page.reset()
            assertFalse(box.isSelected)
            assertFalse(page.isModified)
            // A click changes the box from the loaded value, so the page reports itself modified
            // until apply writes the value.
            box.doClick()
            assertTrue(page.isModified)
            page.apply()
        }
        // Applying is what writes the flag, which the model then holds as true.
        assertEquals(model.iOSAlwaysSuggestUpdateCodesignKey.valueOrNull, true)
    }
}
