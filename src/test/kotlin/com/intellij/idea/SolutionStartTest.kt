package com.intellij.idea

import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.DefaultActionGroup
import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.inTests.openOnBackendStandIn
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test


/** A start with a solution, its backend the backend stand-in, as the host joins the project's code. */
class SolutionStartTest {
    @AfterMethod
    fun tearDown() = closeBackendStandIn()

    @Test
    fun startWithASolutionMakesEveryComponent() {
        val failed = logged { openOnBackendStandIn() }.lines().filter { it.startsWith("cannot create component") }
        assertTrue(failed.isEmpty(), failed.toString())
    }

    @Test
    fun theMenusHoldTheProjectsActionsWhereTheyBelong() {
        openOnBackendStandIn()
        val manager = ActionManager.getInstance()
        // what the menu shows: its actions and sub-menus, the children of other groups in their place
        fun shown(group: ActionGroup): List<String> = (group as DefaultActionGroup).childActionsOrStubs.flatMap {
            if (it is ActionGroup && !it.isPopup) shown(it) else listOfNotNull(manager.getId(it))
        }
        for ((menu, ids) in listOf("FileMenu" to listOf("NewSolutionAction", "RiderOpenSolutionAction", "RiderReopenSolutionAction"),
                                   "BuildMenu" to listOf("BuildCurrentProject", "ViewBuildLogFileAction"), "RunMenu" to listOf("XDebugger.AttachToLocalProcess"),
                                   "ToolsMenu" to listOf("RiderNuGetActions", "RiderInternalTools"))) {
            val shown = shown(manager.getAction(menu) as ActionGroup)
            assertTrue(shown.containsAll(ids), "$menu: $shown")
        }
        // defined after the groups that refer to them, they would be missing there
        for (group in listOf("SolutionExplorerPopupMenu", "SolutionExplorerPopupMenuForReferenceFolder")) {
            assertTrue((manager.getAction(group) as DefaultActionGroup).containsAction(manager.getAction("RiderNuGetManagePackagesForProjectAction")), group)
        }
    }
}
