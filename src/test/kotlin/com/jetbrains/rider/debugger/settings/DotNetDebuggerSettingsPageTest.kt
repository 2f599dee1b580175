/*
 * Tests the .NET page under the debugger settings and the persistence of its settings. One test
 * edits a checkbox on the page and applies it. The other saves settings into a temporary config
 * folder, restarts, and checks that the debug session reads them back and maps a remote path to a
 * local file.
 */
package com.jetbrains.rider.debugger.settings

import com.intellij.idea.TestApplication
import com.intellij.xdebugger.impl.settings.DebuggerConfigurable
import com.jetbrains.rider.debugger.debuggingAssembly
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Container
import java.io.File
import java.nio.file.Files
import javax.swing.JCheckBox
import javax.swing.SwingUtilities

class DotNetDebuggerSettingsPageTest {
    /**
     * Walks the component tree depth-first and returns every JCheckBox in it, including those
     * nested inside other containers.
     */
    private fun checkBoxes(c: Container): List<JCheckBox> = c.components.flatMap { if (it is JCheckBox) listOf(it) else if (it is Container) checkBoxes(it) else emptyList() }

    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theDebuggerPageShowsTheDotNetSettingsAndAppliesTheirChanges() {
        TestApplication.boot()
        // Runs on the Swing thread, because the page's components are created and changed there.
        SwingUtilities.invokeAndWait {
            val page = DebuggerConfigurable()
            // The debugger page must have exactly one child page, named .NET.
            assertEquals(page.children.map { it.displayName }, listOf(".NET"))
            val settings = DotNetDebuggerSettings.getInstance()
            assertTrue(settings.askForMissingSourceFileLocation)
            val ask = checkBoxes(page.createComponent() as Container).single { it.text == "Ask for location of missing source files" }
            assertTrue(ask.isSelected)
            ask.isSelected = false
            // Unticking the box marks the page as modified; apply writes the change to the
            // settings and clears that flag.
            assertTrue(page.isModified)
            page.apply()
            assertFalse(settings.askForMissingSourceFileLocation)
            assertFalse(page.isModified)
        }
    }

    @Test
    fun theSettingsAndRemappedLocationsSurviveARestartAndTheWorkerGetsItsFileThroughTheRemap() {
        val config = Files.createTempDirectory("config").toFile()
        // Creates an empty Program.cs, so the remapped path points at a file that exists.
        val local = Files.createTempDirectory("sources").toFile().also { File(it, "Program.cs").writeText("") }
        // Set before the boot, so the settings are saved under the temporary folder and read back
        // from it on the next boot.
        System.setProperty("idea.config.path", config.path)
        try {
            TestApplication.boot()
            DotNetDebuggerSettings.getInstance().apply {
                askForMissingSourceFileLocation = false
                remappedSourceLocationsMap["/build/agent/src"] = local.path
            }
            // Disposes the application so the settings are saved; the debugging session below
            // starts from that saved state.
            TestApplication.dispose()

            debuggingAssembly { _, _, debugging ->
                assertFalse(DotNetDebuggerSettings.getInstance().askForMissingSourceFileLocation)
                // The remote prefix /build/agent/src is replaced by the local folder, so
                // /build/agent/src/Program.cs resolves to the local Program.cs.
                assertEquals(debugging.session.translateFilePath.sync("/build/agent/src/Program.cs"), File(local, "Program.cs").path)
            }
        } finally {
            // Cleared even on failure, so later tests do not boot from the temporary folder.
            System.clearProperty("idea.config.path")
        }
    }
}
