/*
 * Checks the "Entity Framework" tool window that shows the backend's responses to Entity Framework
 * operations. `tabsAfter` boots an application, wires a project to a backend, fires each response
 * on the backend's show signal, then reads each tab's title and the text of the editor inside it.
 * The tests compare those pairs with the log text expected for success, failure and an extra
 * result text.
 */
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
    /**
     * Disposes the application once, after all tests of the class.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /** The tabs (title, text) of the "Entity Framework" tool window, made by the registered host, once the backend sent [responses]. */
    private fun tabsAfter(vararg responses: RdEntityFrameworkResponseBase): List<Pair<String, String>> {
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false)
            val (_, back) = wire.wireSolution(project)
            // Fails unless the project has the host component registered.
            project.getComponent(EntityFrameworkHost::class.java)!!
            val toolWindows = ToolWindowManager.getInstance(project)
            // No tool window exists until the first response arrives.
            assertNull(toolWindows.getToolWindow("Entity Framework"))

            // Fires each response, in order, on the host model of solution 1 on the backend side.
            responses.forEach { back.solutions[1]!!.rdEntityFrameworkHost.showResponse.fire(it) }
            // Tabs are created asynchronously, so this polls until there is one tab per response.
            waitFor("the tabs") { toolWindows.getToolWindow("Entity Framework")?.contentManager?.contents?.size == responses.size }

            var shown = listOf<Pair<String, String>>()
            SwingUtilities.invokeAndWait {
                // Each tab's text comes from the single editor whose component lies inside that
                // tab's component.
                shown = toolWindows.getToolWindow("Entity Framework")!!.contentManager.contents.map { content ->
                    content.displayName to EditorFactory.getInstance().allEditors.single { SwingUtilities.isDescendingFrom(it.component, content.component) }.document.text
                }
            }
            return shown
        }
    }

    @Test
    fun theFirstResponseMakesTheEntityFrameworkToolWindowWithItsLog() {
        // The log "Build ok\r\n" comes out with "\n" line ends, followed by a blank line, the
        // extra text and the success line.
        assertEquals(tabsAfter(RdEntityFrameworkResponseWithExtraText("Applied 1 migration", "Update database", true, "Build ok\r\n")),
            listOf("Update database" to "Build ok\n\nApplied 1 migration\nOperation finished successfully."))
    }

    @Test
    fun eachResponseGetsATabInFrontOfTheEarlierOnesAndAFailureSaysSo() {
        // The later response's tab comes first, and a failed response ends with "Operation
        // FAILED".
        assertEquals(tabsAfter(RdEntityFrameworkResponse("Add migration", true, "Build ok"), RdEntityFrameworkResponse("Update database", false, "Build failed")),
            listOf("Update database" to "Build failed\n\nOperation FAILED", "Add migration" to "Build ok\n\nOperation finished successfully."))
    }
}
