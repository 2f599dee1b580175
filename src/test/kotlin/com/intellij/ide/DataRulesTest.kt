/*
 * Checks what the BuildCurrentProject action's update decides for three solution explorer rows: it
 * is enabled for a file and for a project, and disabled for the solution row. Each row's selection
 * context is wrapped in a popup-place AnActionEvent and updated on the UI thread. All of this runs
 * in one booted test application wired to a backend, which tearDown disposes after each test.
 */
package com.intellij.ide

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.projectView.publishApp
import com.jetbrains.rider.projectView.select
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openSolution
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class DataRulesTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun buildCurrentProjectIsEnabledForWhatTheSelectionsProjectRuleGives() = TestApplication.boot().let { WiredProtocols { RdDispatcher(it) } }.use { wire ->
        val (project, back) = wire.openSolution(boot = false)
        back.publishApp("/work/Demo.sln")
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs")
        val action = ActionManager.getInstance().getAction("BuildCurrentProject")
        val enabled = listOf("Program.cs", "App", "Demo (1 project)").map { name ->
            val context = pane.select(name)
            onUiThread {
                // A new Presentation for each row, so one row's enabled flag cannot carry into the
                // next; update sets it and the block returns it, giving one Boolean per name in
                // list order.
                val event = AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, Presentation(), context)
                action.update(event)
                event.presentation.isEnabled
            }
        }
        // a file or a project gives its project; the solution gives none
        assertEquals(enabled, listOf(true, true, false))
    }
}
