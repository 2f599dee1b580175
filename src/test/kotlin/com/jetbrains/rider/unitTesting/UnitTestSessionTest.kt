/*
 * Checks the unit-test tool window against a backend model that each test drives itself. A test
 * fires backend signals or sets backend maps and properties on the solution's unit-test model,
 * then polls until the frontend's explorer tree, session tabs, run configurations, console or
 * stats show the change. It also checks the other direction: a tree selection, a run action or a
 * popup choice must reach the backend as a request, a selection or an option value. Swing state is
 * touched only inside invokeAndWait or onUiThread. Elements 1 and 2 are announced so that 2 shows
 * under 1, and most tests rely on that shape.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.execution.RunManager
import com.intellij.execution.clickLink
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.shownLinks
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.options.Configurable
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.actions.RiderActionPlaces
import com.jetbrains.rider.icons.ReSharperUnitTestingIcons
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.unitTesting.actions.RiderUnitTestRunContextAction
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestElementNode
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import com.jetbrains.rider.util.reactive.IProperty
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Window
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.JButton
import javax.swing.JDialog
import com.intellij.ui.SeparatorWithText
import com.intellij.ui.popup.PopupFactoryImpl
import java.awt.event.MouseEvent
import javax.swing.AbstractButton
import javax.swing.JFrame
import javax.swing.JList
import javax.swing.JWindow
import javax.swing.JLabel
import javax.swing.JSplitPane
import javax.swing.JTree
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode
import javax.swing.tree.TreePath

class UnitTestSessionTest {
    /**
     * TestNG runs this once after every test of the class, so all tests share one test application
     * that is disposed only at the end.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /** The root of the tree in the tab of the session [id], once it shows the class 1 with its test 2. */
    private fun sessionTree(project: Project, id: String): RiderUnitTestNode {
        // runCatching turns a failed tab lookup into false, so the poll keeps waiting while the
        // tab does not exist yet instead of failing the test at once; the conductor must also hold
        // exactly one session.
        waitFor("the session's tab") { RiderUnitTestSessionConductor.getInstance(project).allSessions.size == 1 && runCatching { unitTestTree(project, id) }.isSuccess }
        val root = unitTestTree(project, id).model.root as RiderUnitTestNode
        // The tree fills after the backend event, so the shape (one class row holding one test
        // row) is awaited before it is read.
        waitFor("the session's test") { root.childCount == 1 && root.allChildren[0].childCount == 1 }
        // This confirms that the single leaf is element 2, the test, and not its class.
        assertEquals((root.allChildren[0].allChildren[0] as RiderUnitTestElementNode).elementIndex, 2)
        return root
    }

    @Test
    fun runningATestFromTheExplorerSendsItsSelectionAndTheSessionTheBackendOpensGetsATab() = onDispatchedSolution { wire, project, back ->
        val requests = ArrayList<ActionExecuteRequest>()
        // The listener records the action requests the frontend sends to the backend side; null
        // requests are skipped, and the list is written and read under the same lock because the
        // polling below reads it while requests arrive.
        ActionsModel.create(wire.lifetime, wire.back).execute.advise(wire.lifetime) { request -> request?.let { synchronized(requests) { requests.add(it) } } }
        // Element 2 is announced with 1 as its second argument, so the explorer shows it as a row
        // under element 1.
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1))))
        val tree = unitTestTree(project, "Explorer")
        val root = tree.model.root as RiderUnitTestNode
        waitFor("the test") { root.childCount == 1 && root.allChildren[0].childCount == 1 }

        // invokeAndWait selects the test and runs the action on the event thread and returns only
        // when both are done, so the wait for the request starts afterwards.
        SwingUtilities.invokeAndWait {
            tree.selectionPath = TreePath(root.allChildren[0].allChildren[0].path)
            val manager = ActionManager.getInstance()
            // The action is looked up by its class's simple name; tryToExecute must report true,
            // otherwise the action did not run in the unit-tests tool window place.
            assertTrue(manager.tryToExecute(manager.getAction(RiderUnitTestRunContextAction::class.simpleName!!), null, tree, RiderActionPlaces.UNIT_TESTS_TOOL_WINDOW, true))
        }
        waitFor("the request") { synchronized(requests) { requests.isNotEmpty() } }
        // single() fails if the action produced no request or more than one.
        val request = requests.single()
        assertEquals(request.reSharperId, "RiderUnitTestRunContextAction")
        // The request's data context must carry exactly one RdUnitTestConstant, whose selection
        // lists element 2 alone in its first list.
        assertEquals(request.dataContext.dataContext.filterIsInstance<RdUnitTestConstant>().single(), RdUnitTestConstant("", RdUnitTestSelection(listOf(2), listOf())))

        // The backend answers the request by opening session s1 with element 2 and only then
        // completing the request, and the session must then get its own tab showing the test.
        val session = RdUnitTestSession("s1")
        back.unitTestModel.sessions["s1"] = session
        session.addElements.fireFromBackend(listOf(2))
        request.result.set(true)
        sessionTree(project, "s1")
        // Unit makes the lambda's value Unit rather than the tree root that sessionTree returns.
        Unit
    }

    @Test
    fun theSessionTabShowsTheResultsOnTheTestsRowsAndTheOutputTheBackendReportsForTheSelectedTest() = onDispatchedSolution { wire, project, back ->
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1))))
        val session = RdUnitTestSession("s1")
        back.unitTestModel.sessions["s1"] = session
        session.addElements.fireFromBackend(listOf(2))
        val root = sessionTree(project, "s1")
        // Only the one session opened above exists, so single() gives its frontend side, whose
        // stats start with no results.
        val frontSession = RiderUnitTestSessionConductor.getInstance(project).allSessions.single()
        assertEquals(frontSession.stats.total, 0)
        val tree = unitTestTree(project, "s1")
        /** The row of [node] as the tree draws it. */
        fun row(node: RiderUnitTestNode) = onUiThread { tree.cellRenderer.getTreeCellRendererComponent(tree, node, false, true, node.isLeaf, 0, false) as JLabel }
        val test = root.allChildren[0].allChildren[0]
        // Before any result, the test row is its bare name with the fixture icon, and the class
        // row has no count suffix.
        assertEquals(row(test).text, "Test2")
        assertEquals(row(test).icon, ReSharperUnitTestingIcons.testFixture)
        assertEquals(row(root.allChildren[0]).text, "Test1", "a test that has not run counts for nothing")

        // Reporting a Failed result for element 2 adds one result to the session's stats, adds the
        // status to the test row and adds a per-status count to its class row.
        session.updateElementResults.fireFromBackend(RdUnitTestResultList(listOf(RdUnitTestResultItem(2, RdUnitTestResult(RdUnitTestStatus.Failed)))))
        waitFor("the result") { frontSession.stats.total == 1 }
        assertEquals(frontSession.stats.counts, mapOf(RdUnitTestStatus.Failed to 1))
        waitFor("the result on the test's row") { row(test).text == "Test2 [Failed]" }
        assertEquals(row(root.allChildren[0]).text, "Test1 (Failed: 1)")

        // Selecting the test in the session tree has to be pushed to the backend session's
        // selection property, with element 2 in its first list.
        SwingUtilities.invokeAndWait { tree.selectionPath = TreePath(root.allChildren[0].allChildren[0].path) }
        waitFor("the selection") { session.selection.valueOrNull == RdUnitTestSelection(listOf(2), listOf()) }
        @Suppress("UNCHECKED_CAST")
        val settings = "'File | Settings | Build, Execution, Deployment | Unit Testing | MSTest'"
        (session.resultData as IProperty<RdUnitTestResultData?>).set(RdUnitTestResultData(RdUnitTestStatus.Failed, "Test2", "System.Exception: Boom", "test output", false, "Set it up in $settings"))
        // The result data set above is expected in the tab's console, with the exception, the
        // output and the settings hint on one line each, and under a header label made of the
        // status and the test name.
        val tab = unitTestTab(project, "s1")
        val output = find<ConsoleViewImpl>(tab)!!
        waitFor("the output under its header, a line each") {
            output.text == "System.Exception: Boom\ntest output\nSet it up in $settings" && find<JLabel>(tab) { it.text == "Failed: Test2" } != null
        }

        // shown, the tree takes its share of the tab's width beside the output
        val frame = onUiThread { JFrame().apply { contentPane.add(tab); setSize(800, 400); isVisible = true } }
        // The tab is shown in an 800 by 400 frame so that the split pane gets real sizes; the try
        // block makes sure the frame is disposed even when an assertion fails.
        try {
            // The tree must take at least 45% of the split pane's width without the divider; for
            // example, with a split pane 800 wide and a divider of 5, the left side needs at least
            // 0.45 × 795 = 357.75 pixels.
            waitFor("the tree's share of the width") { onUiThread { find<JSplitPane>(tab)!!.let { it.leftComponent.width >= 0.45 * (it.width - it.dividerSize) } } }
            // the settings phrase is a link to its settings page
            waitFor("the link") { output.shownLinks() == listOf(settings) }
            // Clicking the quoted settings path in the console must open the Settings dialog.
            output.clickLink(settings)
            var dialog: Window? = null
            // The dialog is found by polling every showing window for a JDialog titled Settings,
            // and the closure keeps it in dialog.
            waitFor("the settings dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && (it as? JDialog)?.title == "Settings" }; dialog != null }
            // The selected node of the dialog's tree is unwrapped from its DefaultMutableTreeNode
            // when it is one and then cast to Configurable, so the displayed name is that of the
            // page the link opened.
            val page = onUiThread { find<JTree>(dialog)!!.selectionPath!!.lastPathComponent.let { (it as? DefaultMutableTreeNode)?.userObject ?: it } as Configurable }.displayName
            // Cancel closes the dialog before the assertion, so a failing check does not leave it
            // open.
            onUiThread { find<JButton>(dialog) { it.text == "Cancel" }!!.doClick() }
            assertEquals(page, "MSTest")
        } finally {
            // Disposing the frame here keeps the shown window from staying open after this test.
            onUiThread { frame.dispose() }
        }
        Unit
    }

    @Test
    fun aSessionTheBackendClosesLosesItsTabItsConfigurationAndItsOutput() = onDispatchedSolution { wire, project, back ->
        back.unitTestModel.sessions["s1"] = RdUnitTestSession("s1")
        // The session tab is looked up by its display name in the unit-tests tool window.
        val contents = ToolWindowManager.getInstance(project).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!.contentManager
        // Opening a session on the backend has to create both a tab and a run configuration named
        // after the session.
        waitFor("the session's tab") { contents.findContent("s1") != null && RunManager.getInstance(project).findConfigurationByName("s1") != null }
        // The console is fetched while the tab still exists, so that its disposal can be checked
        // after the tab is gone.
        val output = onUiThread { find<ConsoleViewImpl>(contents.findContent("s1")!!.component)!! }
        // the tab goes with the session the backend ended, which it does not close again
        val closes = AtomicInteger()
        // Counts the close calls that the frontend's side of the session sends for s1.
        project.solution.unitTestModel.sessions["s1"]!!.close.advise(wire.lifetime) { closes.incrementAndGet() }

        // Removing the session from the backend map stands for the backend ending it.
        back.unitTestModel.sessions.remove("s1")
        waitFor("no tab") { contents.findContent("s1") == null }
        // No close may be sent back for a session the backend already removed.
        assertEquals(onUiThread { closes.get() }, 0)
        assertEquals(RiderUnitTestSessionConductor.getInstance(project).allSessions, listOf<RiderUnitTestSession>())
        assertNull(RunManager.getInstance(project).findConfigurationByName("s1"))
        // The console is disposed after the tab goes, so its disposal is polled for and not
        // checked once.
        waitFor("its output disposed") { Disposer.isDisposed(output) }
    }

    @Test
    fun theBackendOpeningASessionShowsTheUnitTestsWindowWithThatSessionsTab() = onDispatchedSolution { wire, project, back ->
        val second = RdUnitTestSession("s2")
        back.unitTestModel.sessions["s1"] = RdUnitTestSession("s1")
        back.unitTestModel.sessions["s2"] = second
        val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!
        waitFor("the two tabs") { toolWindow.contentManager.findContent("s1") != null && toolWindow.contentManager.findContent("s2") != null }
        // Adding sessions creates their tabs but leaves the Explorer tab selected.
        assertEquals(toolWindow.contentManager.selectedContent!!.displayName, "Explorer")

        // The openSession signal for s2 has to activate the tool window and select s2's tab.
        second.openSession.fireFromBackend(RdUnitTestOpenSessionArgs(true))
        waitFor("the second session's tab shown") { toolWindow.isActive && toolWindow.contentManager.selectedContent!!.displayName == "s2" }
    }

    @Test
    fun aSessionCountsTheResultsOfItsTestsButNotOfTheClassesHoldingThem() = onDispatchedSolution { wire, project, back ->
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1), element(3, 1))))
        val session = RdUnitTestSession("s1")
        back.unitTestModel.sessions["s1"] = session
        // The session holds the class 1 together with its tests 2 and 3, and all three report
        // Success.
        session.addElements.fireFromBackend(listOf(1, 2, 3))
        session.updateElementResults.fireFromBackend(RdUnitTestResultList(listOf(1, 2, 3).map { RdUnitTestResultItem(it, RdUnitTestResult(RdUnitTestStatus.Success)) }))
        // The poll waits until the session has a status for each of the three elements before its
        // stats are read.
        waitFor("the session") { RiderUnitTestSessionConductor.getInstance(project).allSessions.singleOrNull()?.elementStatuses?.size == 3 }
        // Three successes were reported but the count is 2: element 1 holds tests 2 and 3, and the
        // counts skip it.
        assertEquals(RiderUnitTestSessionConductor.getInstance(project).allSessions.single().stats.counts, mapOf(RdUnitTestStatus.Success to 2))
    }

    @Test
    fun launchShowsEachSectionsChoicesUnderItsTitleWithTheChosenOnesMarkedAndAChoiceReachesTheBackend() = onDispatchedSolution { _, project, back ->
        val session = RdUnitTestSession("s1")
        // The options are set before the session enters the backend map, so the frontend sees them
        // from the start.
        session.options.buildPolicy.set(RdUnitTestBuildPolicy.Automatic)
        session.options.platformType.set(RdUnitTestPlatformType.X64)
        back.unitTestModel.sessions["s1"] = session
        waitFor("the session's tab") { runCatching { unitTestTab(project, "s1") }.isSuccess }
        val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!
        // The s1 tab is selected and the whole tool window is put into a shown frame so that the
        // Launch popup can open on screen.
        val frame = onUiThread {
            toolWindow.contentManager.setSelectedContent(toolWindow.contentManager.findContent("s1"))
            JFrame().apply { contentPane.add(toolWindow.component); setSize(800, 400); isVisible = true }
        }
        try {
            // The Launch button is found by its tooltip within s1's tab.
            onUiThread { find<AbstractButton>(unitTestTab(project, "s1")) { it.toolTipText == "Launch..." }!!.doClick() }
            var shown: JList<*>? = null
            // The popup is the first showing JWindow that contains a JList.
            waitFor("the Launch popup") { shown = onUiThread { Window.getWindows().filter { it is JWindow && it.isShowing }.firstNotNullOfOrNull { find<JList<*>>(it) } }; shown != null }
            @Suppress("UNCHECKED_CAST") val list = shown as JList<Any>
            // each row as it shows: the caption above it, its text, a mark where it is chosen
            val rows = onUiThread {
                (0 until list.model.size).flatMap { i ->
                    val row = list.cellRenderer.getListCellRendererComponent(list, list.model.getElementAt(i), i, false, false)
                    val label = find<JLabel>(row)!!
                    // A visible SeparatorWithText in a row's renderer adds a "-- caption" entry
                    // ahead of the row's text, and the popup's check icon adds " *" to a chosen
                    // row.
                    listOfNotNull(find<SeparatorWithText>(row) { it.isVisible }?.caption?.let { "-- $it" }, label.text + if (label.icon == PopupFactoryImpl.ActionItem.CHECK_ICON) " *" else "")
                }
            }
            // The starred rows match the options set before the session opened: Automatic for the
            // build policy and x64 for the platform.
            assertEquals(rows, listOf("-- Build Policy", "Automatic *", "Whole Solution", "Never", "-- Platform Type", "Automatic", "x86", "x64 *",
                "-- Diagnostics", "Show Last Launch Log", "Show Last Runner Log", "-- Test Output", "Open in Stack Trace Explorer"))
            // The visible height must cover the list's preferred height, so every row is shown
            // without scrolling.
            assertTrue(onUiThread { list.visibleRect.height >= list.preferredSize.height }, "the popup shows all its rows")

            onUiThread {
                // Section titles are painted by the row renderers and are not list elements, so
                // model index 2 is Never (Automatic 0, Whole Solution 1, Never 2).
                val never = list.getCellBounds(2, 2) // Never, the third row
                for (id in listOf(MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED))
                    // A press and a release with button 1 at the centre of the cell make a single
                    // click on Never.
                    list.dispatchEvent(MouseEvent(list, id, System.currentTimeMillis(), 0, never.centerX.toInt(), never.centerY.toInt(), 1, false, MouseEvent.BUTTON1))
            }
            // The choice has to change the backend's build policy option to Never.
            waitFor("the chosen build policy on the backend") { session.options.buildPolicy.valueOrNull == RdUnitTestBuildPolicy.Never }
            assertTrue(onUiThread { !list.isShowing }, "a choice closes the popup")
        } finally {
            onUiThread { frame.dispose() }
        }
    }
}
