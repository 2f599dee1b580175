package com.jetbrains.rider.projectView.solutionExplorer

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.*
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class SolutionExplorerSelectionRulesTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** Selects the rows of those names; returns the menu the pane offers and whether each named action is shown there. */
    /** Selects the rows of those names; returns the menu the pane offers and whether each named action is shown there. */
    private fun SolutionExplorerViewPane.menuFor(vararg names: String, actions: List<String>): Pair<String, List<Boolean>> {
        val context = select(*names)
        return onUiThread {
            SolutionExplorerContextMenu.getActionGroup(context) to actions.map { id ->
                AnActionEvent.createFromDataContext("ProjectViewPopup", Presentation(), context).also { ActionManager.getInstance().getAction(id).update(it) }.presentation.isVisible
            }
        }
    }

    @Test
    fun theMenuAndItsActionsFollowTheWholeSelection() = WiredProtocols().use { wire ->
        val (project, back) = wire.openApp()
        back.items[5] = RdProjectModelItem(2, RdAssemblyReferenceDescriptor(null, "System", RdCustomLocation("/refs/System.dll")))
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (1 project)", " App", "  Sub", "  Program.cs", "  System")

        val actions = listOf("ExcludeAction", "NewRiderSolutionFolder")
        assertEquals(pane.menuFor("System", actions = actions), "SolutionExplorerPopupMenuForReference" to listOf(false, false))
        assertEquals(pane.menuFor("Program.cs", "Sub", actions = actions), "SolutionExplorerPopupMenu" to listOf(true, false))
        // one unfit node in the selection hides an action for all of it
        assertEquals(pane.menuFor("System", "Program.cs", actions = actions), "SolutionExplorerPopupMenu" to listOf(false, false))
        assertEquals(pane.menuFor("Demo (1 project)", actions = actions), "SolutionExplorerPopupMenu" to listOf(false, true))
        assertEquals(pane.menuFor("Demo (1 project)", "Sub", actions = actions), "SolutionExplorerPopupMenu" to listOf(false, false))
    }
}
