/*
 * Tests ExeConfiguration, which runs a native executable, and how a before-run build task decides
 * whether a run starts. Two tests check validation, saving and reading back, and editing through
 * the settings editor, and confirm from the console text that arguments reach printf intact. The
 * other two start touch on a marker file after a BuildProjectBeforeRunTask and use the marker's
 * existence to tell whether the program ran.
 */
package com.jetbrains.rider.run.configurations.exe

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.ConfigurationTypeUtil
import com.intellij.execution.configurations.RuntimeConfigurationError
import com.intellij.execution.executors.DefaultRunExecutor
import com.intellij.execution.impl.DefaultRunProgramRunner
import com.intellij.execution.ui.RunContentManager
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.options.SettingsEditor
import com.intellij.openapi.project.Project
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.tasks.BuildProjectBeforeRunTask
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfigurationType
import com.jetbrains.rider.run.runToEnd
import com.jetbrains.rider.run.startTouchAfter
import com.jetbrains.rider.settings.find
import org.apache.log4j.LogManager
import org.apache.log4j.PatternLayout
import org.apache.log4j.WriterAppender
import org.jdom.Element
import org.testng.Assert.*
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.io.StringWriter
import java.nio.file.Files
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.SwingUtilities

class ExeConfigurationTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun nativeExecutableIsValidatedSavedReadBackAndRunsWithItsOutputInTheConsole() = withBackendStandIn {
        // a folder opens in a solution of its own, on the backend
        val folder = Files.createTempDirectory("sln").toFile()
        val project = TestApplication.boot(folder.path).project
        val type = ConfigurationTypeUtil.findConfigurationType(ExeConfigurationType::class.java)
        // A template configuration starts without an executable path, so the check below must
        // throw.
        val configuration = type.factory.createTemplateConfiguration(project) as ExeConfiguration
        assertThrows(RuntimeConfigurationError::class.java) { configuration.checkConfiguration() }

        configuration.parameters.exePath = "/usr/bin/printf"
        // printf applies the quoted <%s> format to each remaining argument: oolong gives <oolong>,
        // and the quoted green leaf stays one argument, giving <green leaf>, so the console shows
        // <oolong><green leaf>.
        configuration.parameters.programParameters = "\"<%s>\" oolong \"green leaf\""
        configuration.parameters.workingDirectory = folder.path
        val element = Element("configuration")
        configuration.writeExternal(element)
        val read = type.factory.createTemplateConfiguration(project) as ExeConfiguration
        // Reading into a separate configuration shows that the saved element alone carries the
        // path, arguments and directory.
        read.readExternal(element)
        read.checkConfiguration()
        assertEquals(read.parameters.exePath, "/usr/bin/printf")
        assertEquals(read.parameters.workingDirectory, folder.path)

        // Wraps the read-back configuration in run settings, so the run uses only what survived
        // the round trip.
        val settings = RunManager.getInstance(project!!).createConfiguration(read, type.factory)
        val text = runToEnd(project, settings, DefaultRunExecutor.getRunExecutorInstance(), DefaultRunProgramRunner::class.java)
        assertTrue(text.contains("<oolong><green leaf>"), text)
    }

    @Test
    fun argumentsTypedInTheEditorReachTheProgramAsTyped() = withBackendStandIn {
        val folder = Files.createTempDirectory("sln").toFile()
        val project = TestApplication.boot(folder.path).project!!
        val type = ConfigurationTypeUtil.findConfigurationType(ExeConfigurationType::class.java)
        val settings = RunManager.getInstance(project).createConfiguration("Printf", type.factory)
        val configuration = settings.configuration as ExeConfiguration
        configuration.parameters.exePath = "/usr/bin/printf"
        configuration.parameters.workingDirectory = folder.path
        // the user types arguments with a Windows path into the configuration's editor and applies it
        SwingUtilities.invokeAndWait {
            @Suppress("UNCHECKED_CAST")
            val editor = configuration.configurationEditor as SettingsEditor<ExeConfiguration>
            // resetFrom fills the editor from the configuration before the field is changed, and
            // applyTo writes the edited state back into the configuration that is then run.
            editor.resetFrom(configuration)
            (find<JLabel>(editor.component) { it.text == "Program arguments:" }!!.labelFor as JTextField).text = "\"<%s>\" C:\\temp\\out.txt"
            editor.applyTo(configuration)
        }
        val text = runToEnd(project, settings, DefaultRunExecutor.getRunExecutorInstance(), DefaultRunProgramRunner::class.java)
        // printf inserts %s arguments literally, so <C:\temp\out.txt> appears only if the
        // backslashes survived the parsing of the typed argument string.
        assertTrue(text.contains("<C:\\temp\\out.txt>"), text)
    }

    /** A run of `touch [marker]` that builds its project first. */
    private fun startTouchAfterABuild(project: Project, marker: File) = startTouchAfter(project, marker, BuildProjectBeforeRunTask())

    @Test
    fun aRunIsNotStartedWhenItsBeforeRunBuildFails() = withEditorSolution { sln ->
        val project = sln.project
        // Captures log messages, one per line, through a writer attached to log4j's root logger.
        val log = StringWriter()
        val appender = WriterAppender(PatternLayout("%m%n"), log)
        LogManager.getRootLogger().addAppender(appender)
        val marker = File(sln.folder, "ran")
        try {
            startTouchAfterABuild(project, marker) // the backend offers no builds: the build fails
            waitFor("the failed build") { log.toString().contains("'Build Project' failed before Touch") }
        } finally {
            // Removed in finally so the writer stops receiving log output after this test, even if
            // the wait times out.
            LogManager.getRootLogger().removeAppender(appender)
        }
        // No marker and no run content: the failed build kept touch from starting at all.
        assertFalse(marker.exists())
        assertTrue(RunContentManager.getInstance(project).allDescriptors.isEmpty())
    }

    @Test
    fun aRunStartsAfterItsBeforeRunBuildSucceeds() = withBackendStandIn {
        val folder = Files.createTempDirectory("sln").toFile()
        val project = TestApplication.boot(File(folder, "App.sln").apply { writeText("") }.path).project!!
        val host = project.getComponent(BuildHost::class.java)
        // The run starts only after the host reports builds as ready, read on the UI thread.
        waitFor("builds offered") { onUiThread { host.ready.value } }
        val marker = File(folder, "ran")
        startTouchAfterABuild(project, marker)
        waitFor("the run") { marker.exists() }
        // A non-empty build log shows that a build actually ran before touch.
        assertTrue(host.lastBuildLog.value.isNotEmpty())
        // a project's configuration builds its project first
        val projectRun = RunManager.getInstance(project).createConfiguration("App", ConfigurationTypeUtil.findConfigurationType(DotNetProjectConfigurationType::class.java).configurationFactories.single())
        // single throws unless exactly one before-run task is enabled, so this also rules out any
        // extra enabled task.
        assertTrue(projectRun.configuration.beforeRunTasks.single { it.isEnabled } is BuildProjectBeforeRunTask)
    }
}
