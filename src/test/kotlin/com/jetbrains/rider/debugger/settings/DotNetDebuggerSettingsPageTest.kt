package com.jetbrains.rider.debugger.settings

import com.intellij.idea.TestApplication
import com.intellij.xdebugger.impl.settings.DebuggerConfigurable
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Container
import javax.swing.JCheckBox
import javax.swing.SwingUtilities

class DotNetDebuggerSettingsPageTest {
    private fun checkBoxes(c: Container): List<JCheckBox> = c.components.flatMap { if (it is JCheckBox) listOf(it) else if (it is Container) checkBoxes(it) else emptyList() }

    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theDebuggerPageShowsTheDotNetSettingsAndAppliesTheirChanges() {
        TestApplication.boot()
        SwingUtilities.invokeAndWait {
            val page = DebuggerConfigurable()
            assertEquals(page.children.map { it.displayName }, listOf(".NET"))
            val settings = DotNetDebuggerSettings.getInstance()
            assertTrue(settings.askForMissingSourceFileLocation)
            val ask = checkBoxes(page.createComponent() as Container).single { it.text == "Ask for location of missing source files" }
            assertTrue(ask.isSelected)
            ask.isSelected = false
            assertTrue(page.isModified)
            page.apply()
            assertFalse(settings.askForMissingSourceFileLocation)
            assertFalse(page.isModified)
        }
    }
}
