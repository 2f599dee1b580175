/*
 * Checks the remote Mono attach configuration from its editor form through saving to the state it
 * debugs with. The form is reset from a new configuration and shows the default host and port. It
 * is then edited, applied, written to XML and read into a second configuration. That copy gives no
 * state for the run executor. For the debug executor it is handled by the .NET debug runner, and
 * its state builds attach start info that carries the edited address and port.
 */
package com.jetbrains.rider.run.configurations.remote

import com.intellij.execution.ProgramRunnerUtil
import com.jetbrains.rider.settings.openProjectOnWire
import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.executors.DefaultDebugExecutor
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.runners.ExecutionEnvironment
import com.intellij.idea.TestApplication
import com.intellij.openapi.options.SettingsEditor
import com.jetbrains.rider.debugger.DotNetDebugRunner
import com.intellij.ui.JBIntSpinner
import com.jetbrains.rider.model.debuggerWorker.MonoAttachStartInfo
import com.jetbrains.rider.settings.find
import org.jdom.Element
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.nio.file.Files
import javax.swing.JCheckBox
import javax.swing.JTextField
import javax.swing.SwingUtilities

class MonoRemoteConfigurationTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun monoRemoteConfigurationIsEditedInItsFormSavedAndOnlyDebuggedToTheAgentsAddress() {
        TestApplication.boot()
        // The application is booted just above, so the helper is told not to boot it again.
        val project = openProjectOnWire(Files.createTempDirectory("sln").toFile(), boot = false)
        val type = ConfigurationTypeUtil.findConfigurationType(MonoRemoteConfigType::class.java)
        // The type's id is asserted because saved configurations refer to the type by that id.
        assertEquals(type.id, "ConnectRemote")
        val runManager = RunManager.getInstance(project)
        val settings = runManager.createConfiguration("Remote", type.factory)
        val configuration = settings.configuration as DotNetRemoteConfiguration

        @Suppress("UNCHECKED_CAST")
        val editor = configuration.configurationEditor as SettingsEditor<DotNetRemoteConfiguration>
        // Reading and editing Swing fields has to happen on the event thread, so the reset, edits
        // and apply all run there.
        SwingUtilities.invokeAndWait {
            editor.resetFrom(configuration)
            val host = find<JTextField>(editor.component)!!
            assertEquals(host.text, "localhost")
            // A new configuration shows localhost and port 50000 before any edit.
            assertEquals(find<JBIntSpinner>(editor.component)!!.number, 50000)
            host.text = "127.0.0.1"
            find<JBIntSpinner>(editor.component)!!.number = 55000
            // The form's checkbox sets listenPortForConnections, which the assertion below checks
            // after apply.
            find<JCheckBox>(editor.component)!!.isSelected = true
            editor.applyTo(configuration)
        }
        assertEquals(configuration.address, "127.0.0.1")
        assertEquals(configuration.port, 55000)
        assertTrue(configuration.listenPortForConnections)

        val element = Element("configuration")
        configuration.writeExternal(element)
        val read = runManager.createConfiguration("Read", type.factory)
        val readConfiguration = read.configuration as DotNetRemoteConfiguration
        readConfiguration.readExternal(element)
        assertEquals(readConfiguration.address, "127.0.0.1")
        assertEquals(readConfiguration.port, 55000)

        val run = DefaultRunExecutor.getRunExecutorInstance()
        // Under the run executor the configuration returns a null state, so a plain run launches
        // nothing.
        assertNull(readConfiguration.getState(run, ExecutionEnvironment(readConfiguration, run, project, null)))
        val debug = DefaultDebugExecutor.getDebugExecutorInstance()
        // The runner is chosen by executor id for the read settings, so this checks that the
        // debugger runner accepts the saved copy.
        assertTrue(ProgramRunnerUtil.getRunner(debug.id, read) is DotNetDebugRunner)
        val state = readConfiguration.getState(debug, ExecutionEnvironment(readConfiguration, debug, project, null)) as MonoConnectRemoteProfileState
        val startInfo = state.createModelStartInfo() as MonoAttachStartInfo
        // Address and port are compared as one pair so a failure shows both values.
        assertEquals(startInfo.address to startInfo.port, "127.0.0.1" to 55000)
    }
}
