package com.jetbrains.rider.entityFramework

import com.intellij.idea.TestApplication
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.model.*
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openProjectOn
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import javax.swing.SwingUtilities

class EntityFrameworkHostTest {
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun theFirstResponseMakesTheEntityFrameworkToolWindowWithItsLog() {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val (_, back) = wire.wireSolution(project)
            project.getComponent(EntityFrameworkHost::class.java)!!
            val toolWindows = ToolWindowManager.getInstance(project)
            assertNull(toolWindows.getToolWindow("Entity Framework"))

            back.solutions[1]!!.rdEntityFrameworkHost.showResponse.fire(
                RdEntityFrameworkResponseWithExtraText("Applied 1 migration", "Update database", true, "Build ok\r\n"))
            waitFor("the tool window") { toolWindows.getToolWindow("Entity Framework")?.contentManager?.contents?.isNotEmpty() == true }

            var shown = listOf<Pair<String, String>>()
            SwingUtilities.invokeAndWait {
                shown = toolWindows.getToolWindow("Entity Framework")!!.contentManager.contents.map { content ->
                    content.displayName to EditorFactory.getInstance().allEditors.single { SwingUtilities.isDescendingFrom(it.component, content.component) }.document.text
                }
            }
            assertEquals(shown, listOf("Update database" to "Build ok\n\nApplied 1 migration\nOperation finished successfully."))
        }
    }
}
