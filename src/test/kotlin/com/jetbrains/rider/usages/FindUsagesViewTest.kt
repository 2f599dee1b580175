/*
 * Checks the Find Usages frontend against a backend model set up by the tests: a usage session put
 * on the backend's find-usages host, with a single enabled File grouping rule, must produce a
 * UsageViewImpl that RiderUsageManagerHost announces through usageViewIsReady. showSession opens a
 * fresh project and solution for the tests that start from a backend session. The menu test
 * instead answers the FindUsages action request itself by opening the session, and then drives the
 * view through the tree and the Enter key. Rows are read on the event thread after the usage count
 * has been reached.
 */
package com.jetbrains.rider.usages

import com.jetbrains.rider.settings.openProjectOn
import com.intellij.idea.TestApplication
import com.intellij.usages.UsageView
import com.intellij.usages.impl.UsageViewImpl
import com.jetbrains.rider.model.*
import com.jetbrains.rider.util.lifetime.Lifetime
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.editors.withEditorSolution
import com.jetbrains.rider.framework.impl.RdCall
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import java.awt.event.KeyEvent
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Font
import javax.swing.tree.DefaultMutableTreeNode

class FindUsagesViewTest {
    /**
     * TestNG runs this once after every test of the class, so all tests share the test
     * application.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    /**
     * A usage whose text is "use" followed by index, put in the group named file under the File
     * rule.
     */
    private fun usage(index: Int, file: String) =
        RdUsage(ModelRichText(listOf()), index, "use$index", true, false, 0, 4, index, null, listOf(RdUsageGroup("File", file)))

    /** The usage view the registered host shows for a backend session holding [usages], grouped by file, once it has [shown] rows. */
    private fun showSession(wire: WiredProtocols, usages: List<RdUsageBase>, shown: Int): UsageViewImpl {
        val project = openProjectOn(wire)
        // The backend's solution at key 1 is the one whose find-usages host the frontend mirrors.
        val (front, back) = wire.wireSolution(project)
        val backUsages = back.solutions[1]!!.findUsagesHost
        backUsages.groupingRules.set(RdUsageGroupingRuleList(listOf(RdUsageGroupingRule("File", null, true))))
        // The rule is enabled through its own property after the list is set, and the frontend is
        // polled until it counts one enabled rule.
        backUsages.groupingRules.valueOrNull!!.items.single().enabled.set(true)

        waitFor("the rules") { front.solutions[1]!!.findUsagesHost.getEnabledRules().size == 1 }
        val host = project.getComponent(RiderUsageManagerHost::class.java)!!
        var view: UsageView? = null
        // The listener is never removed; the last view announced is kept in view.
        host.usageViewIsReady.advise(Lifetime.Eternal) { view = it }
        val session = RdFindUsagesSession(RdUsageList(Unit), RdUsageTargetList(listOf()), null, com.jetbrains.rider.framework.impl.RdProperty(false, com.jetbrains.rider.framework.FrameworkMarshallers.Bool))
        // The session is registered at key 1 before its usages go into slot 0 of its item map.
        backUsages.sessions[1] = session
        session.usages.items[0] = usages
        // Waits until the announced view holds the expected number of usages, which is less than
        // the number sent when usages merge into one row.
        waitFor("the usage view") { view?.usagesCount == shown }
        return view as UsageViewImpl
    }

    /**
     * TestNG fails this test if it runs longer than 60,000 ms.
     */
    @Test(timeOut = 60_000)
    fun findUsagesInTheNavigateMenuShowsTheUsagesTheBackendFoundInFrontAndEnterOpensTheChosenOne() = withEditorSolution { solution ->
        val actions = ActionsModel.create(solution.wire.lifetime, solution.wire.back)
        val backUsages = solution.back.findUsagesHost
        backUsages.groupingRules.set(RdUsageGroupingRuleList(listOf(RdUsageGroupingRule("File", null, true))))
        backUsages.groupingRules.valueOrNull!!.items.single().enabled.set(true)
        val session = RdFindUsagesSession(RdUsageList(Unit), RdUsageTargetList(listOf()), null, com.jetbrains.rider.framework.impl.RdProperty(false, com.jetbrains.rider.framework.FrameworkMarshallers.Bool))
        val opened = ArrayList<RdUsageNavigationData>()
        session.usages.navigateTo.advise(solution.wire.lifetime) { opened.add(it) }
        // The updateItem call is answered with true for any argument, so that calls the frontend
        // makes to it get a reply.
        @Suppress("UNCHECKED_CAST")
        (session.usages.updateItem as RdCall<Int, Boolean>).set { _ -> true }
        // the backend searches for what is at the caret and opens a session with what it found
        actions.execute.advise(solution.wire.lifetime) { request ->
            if (request?.reSharperId != "FindUsages") return@advise
            // Only a FindUsages request makes the backend register the session, fill it with two
            // usages in A.cs and B.cs, and complete the request with true.
            backUsages.sessions[1] = session
            session.usages.items[0] = listOf(usage(0, "A.cs"), usage(1, "B.cs"))
            request.result.set(true)
        }
        val host = solution.project.getComponent(RiderUsageManagerHost::class.java)!!
        var view: UsageViewImpl? = null
        host.usageViewIsReady.advise(Lifetime.Eternal) { view = it as UsageViewImpl }
        // The editor's data context is what the menu action gets, as if it were invoked with the
        // caret in A.cs.
        val editor = solution.open("A.cs", "class A { A a; }") as EditorImpl

        val findUsages = ActionManager.getInstance().getAction("FindUsages")
        // Find Usages has to be a child of the Navigate actions group, the menu the test stands
        // for.
        assertTrue(findUsages in (ActionManager.getInstance().getAction("ViewsNavigateActions") as ActionGroup).getChildren(null))
        onUiThread { findUsages.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, null, editor.dataContext)) }
        waitFor("the backend's usages in the view") { view?.usagesCount == 2 }
        onUiThread {
            // the Find window becomes the active one (the frame brings it to the front of its tabs) with the new usages chosen
            val find = ToolWindowManager.getInstance(solution.project).getToolWindow("Find")!!
            // The Find tool window must be active and must show this view as its selected content.
            assertTrue(find.isActive, "the Find window is the active one")
            assertEquals(find.contentManager.selectedContent!!.component, view!!.component)
            val tree = view!!.tree
            // Expanding everything turns the usage nodes into tree rows, which the row search
            // below needs.
            view!!.expandAll()
            // Picks the first row whose node holds a usage with the text use1, the usage placed in
            // B.cs.
            val row = (0 until tree.rowCount).first { ((tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? RiderUsageBase)?.model?.let { u -> u.text == "use1" } == true }
            tree.setSelectionRow(row)
            // Enter as the tree, which has the keyboard focus in the tool window, hears it
            tree.keyListeners.forEach { it.keyPressed(KeyEvent(tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')) }
        }
        // Enter on the selected row has to send one navigation request to the backend.
        waitFor("the chosen usage opened on the backend") { opened.size == 1 }
    }

    /** Each file group's node under the view's root. */
    private fun UsageViewImpl.files() = root.children().toList().flatMap { (it as DefaultMutableTreeNode).children().toList() }.map { it as DefaultMutableTreeNode }

    @Test
    fun aBackendSessionShowsItsUsagesGroupedByFile() = WiredProtocols().use { wire ->
        val view = showSession(wire, listOf(usage(0, "A.cs"), usage(1, "B.cs"), usage(2, "A.cs")), 3)
        waitFor("the usages grouped by file") { onUiThread { view.files().associate { (it.userObject as RiderUsageGroup).text to it.childCount } } == mapOf("A.cs" to 2, "B.cs" to 1) }
    }

    @Test
    fun usagesOnOneLineShowAsOneRowHeadedByTheLineAndTheirFirstColumnWithEachOccurrenceBold() = WiredProtocols().use { wire ->
        fun onLine(index: Int, line: Int, column: Int) = RdMergeableUsage(RdUsagePosition(line, column, column, column + 1, 100 * line + column, 100 * line + column + 1, "A.cs"),
            index, "x = x + 1;", true, false, 0, 1, 1, null, listOf(RdUsageGroup("File", "A.cs")))
        val view = showSession(wire, listOf(onLine(0, 2, 4), onLine(1, 2, 0), onLine(2, 5, 0)), 2)

        // the view builds its rows on the event thread: read them there once both are in
        waitFor("the two rows") { onUiThread { view.files().singleOrNull()?.childCount == 2 } }
        // Each row is read as its list of text fragments.
        val rows = onUiThread { view.files().single().children().toList().map { ((it as DefaultMutableTreeNode).userObject as RiderMergeableUsage).presentation.text } }
        assertEquals(rows.map { row -> row.joinToString("|") { if (it.attributes.fontType == Font.BOLD) "*${it.text}*" else it.text } },
            listOf("(3: 1) ||*x*| = |*x*| + 1;", "(6: 1) ||*x*| = x + 1;"))
    }
}
