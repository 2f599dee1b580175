/*
 * Drives a backend unit-test session's tab in the Unit Tests tool window with real input and
 * checks what reaches the backend. onSessionShown announces class 1 with test 2, publishes session
 * s1 holding test 2 and waits for its tab and tree. It then shows the tool window either in a
 * plain JFrame or in the main frame, clicks the test's row, and waits until the tree has both the
 * focus and the selection before running the test body. Keys go through a java.awt.Robot, so they
 * reach whichever component is focused; that is why each test first waits for the focus it needs.
 * Backend actions are caught by advising ActionsModel.execute or session signals.
 */
package com.jetbrains.rider.unitTesting

import com.intellij.execution.clickLink
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.shownLinks
import com.intellij.idea.IdeaApplication
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.content.Content
import com.intellij.ui.treeStructure.Tree
import com.jetbrains.rider.model.*
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.unitTesting.trees.base.RiderUnitTestNode
import com.jetbrains.rider.util.reactive.IProperty
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.awt.Robot
import java.awt.Window
import java.awt.event.KeyEvent
import java.io.File
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicInteger
import javax.swing.AbstractButton
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JTextPane
import javax.swing.MenuSelectionManager
import javax.swing.JTabbedPane
import javax.swing.JTextField
import javax.swing.tree.TreePath

/** The keys and the output link of a session's tab, shown in the Unit Tests window as a user works in it. */
class UnitTestSessionTabTest {
    /**
     * Disposes the application once, after the last test of the class.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    // no wait for idle between a key's press and release: a press held while the event thread is busy repeats (X's auto-repeat)
    private val robot = Robot()

    /**
     * Presses the keys in order and releases them in reverse, as a chord: type(ALT, ENTER) presses
     * Alt, then Enter, then releases Enter, then Alt.
     */
    private fun type(vararg keys: Int) {
        keys.forEach { robot.keyPress(it) }
        keys.reversed().forEach { robot.keyRelease(it) }
    }

    /** As [onDispatchedSolution], with the main frame shown as a user starts the program where [frame]. */
    private fun onSolution(frame: Boolean, test: (WiredProtocols, Project, Solution) -> Unit) = if (!frame) onDispatchedSolution(test) else {
        // With a frame, the application boots with its main frame, so the solution is opened
        // without booting again; use closes the wire after the test.
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire -> wire.openSolution(boot = false).let { (project, back) -> test(wire, project, back) } }
    }

    /**
     * Shows the Unit Tests window (in a window of its own, or in the main [frame]) with the tab of the backend's session s1, which
     * holds test 2 of class 1, clicks the test's row and runs [test] with (wire, the back end's solution and session, the window,
     * the session's tree) while it shows.
     */
    private fun onSessionShown(frame: Boolean = false, test: (WiredProtocols, Solution, RdUnitTestSession, JFrame, Tree) -> Unit) = onSolution(frame) { wire, project, back ->
        back.unitTestModel.elementRepository.elementsUpdated.fireFromBackend(RdUnitTestElementSet(listOf(element(1), element(2, 1))))
        val session = RdUnitTestSession("s1")
        // The session is put into the backend's map first; only then are its tests added.
        back.unitTestModel.sessions["s1"] = session
        session.addElements.fireFromBackend(listOf(2))
        // unitTestTree throws until the tab exists, so runCatching turns that into a condition to
        // poll.
        waitFor("the session's tab") { runCatching { unitTestTree(project, "s1") }.isSuccess }
        val tree = unitTestTree(project, "s1")
        val root = tree.model.root as RiderUnitTestNode
        waitFor("the session's test") { root.childCount == 1 && root.allChildren[0].childCount == 1 }
        val toolWindow = ToolWindowManager.getInstance(project).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!
        val window = onUiThread {
            // Selects the s1 tab so its tree is the one on screen.
            toolWindow.contentManager.setSelectedContent(toolWindow.contentManager.findContent("s1"))
            // With a frame, the tool window is activated in the main frame. Otherwise its
            // component goes into a new frame that the test owns.
            if (frame) IdeaApplication.getInstance().frame.also { toolWindow.activate(null) }
            else JFrame("Unit Tests").apply { contentPane.add(toolWindow.component); setBounds(0, 0, 800, 400); isVisible = true }
        }
        try {
            // makeVisible expands the ancestors so the row has bounds to click.
            val row = onUiThread { TreePath(root.allChildren[0].allChildren[0].path).let { tree.makeVisible(it); tree.getPathBounds(it)!! } }
            // Clicks 5 pixels into the row, at its vertical centre.
            clickAt(tree, row.x + 5, row.centerY.toInt())
            // The Robot's keys need the tree focused, and the actions need the test selected.
            waitFor("the test selected in the focused tree") { onUiThread { window.focusOwner == tree && tree.selectionPath?.lastPathComponent == root.allChildren[0].allChildren[0] } }
            test(wire, back, session, window, tree)
        } finally {
            // Only a frame the test created is disposed; the main frame stays.
            if (!frame) onUiThread { window.dispose() }
        }
    }

    @Test
    fun theOutputsStackTraceExplorerLinkSendsItsActionForTheSessionAndItsSelectedTest() = onSessionShown { wire, _, session, window, _ ->
        val requests = CopyOnWriteArrayList<ActionExecuteRequest>()
        // Null requests are skipped; every other request is kept for the checks.
        ActionsModel.create(wire.lifetime, wire.back).execute.advise(wire.lifetime) { request -> request?.let { requests.add(it) } }
        val link = "'Open Full Test Output in Stack Trace Explorer'"
        @Suppress("UNCHECKED_CAST")
        (session.resultData as IProperty<RdUnitTestResultData?>).set(RdUnitTestResultData(RdUnitTestStatus.Failed, "Test2", "System.Exception: Boom", "", false, "See $link"))
        val output = find<ConsoleViewImpl>(window)!!
        waitFor("the link") { output.shownLinks() == listOf(link) }
        // the user clicks into the output (its first line), then on the link
        val text = onUiThread { find<JTextPane>(output)!! }
        // Focuses the output first, as a user would, before clicking the link.
        clickAt(text)
        waitFor("the output focused") { onUiThread { window.focusOwner == text } }
        output.clickLink(link)
        waitFor("the action on the backend") { requests.isNotEmpty() }
        val request = requests.single()
        // Answers the request, as the backend would.
        request.result.set(true)
        assertEquals(request.reSharperId, "RiderUnitTestOpenInStackTraceExplorerAction")
        // The data context must name session s1 and its selected test 2, with the second list
        // empty.
        assertEquals(request.dataContext.dataContext.filterIsInstance<RdUnitTestConstant>(), listOf(RdUnitTestConstant("s1", RdUnitTestSelection(listOf(2), listOf()))))
    }

    @Test
    fun altEnterInTheSessionTreeOpensItsContextMenuWhereAPlainEnterNavigates() = onSessionShown { wire, back, _, window, tree ->
        val navigations = CopyOnWriteArrayList<RdUnitTestNavigateToElementArgs>()
        back.unitTestModel.elementRepository.navigateToElement.advise(wire.lifetime) { navigations.add(it) }
        // Alt is held while Enter is pressed, so only the context menu should respond, not
        // navigation.
        type(KeyEvent.VK_ALT, KeyEvent.VK_ENTER)
        var menu: JPopupMenu? = null
        // Polls for the popup; the result is kept for the checks after the menu closes.
        waitFor("the context menu") { menu = onUiThread { MenuSelectionManager.defaultManager().selectedPath.filterIsInstance<JPopupMenu>().singleOrNull() }; menu != null }
        assertTrue(onUiThread { menu!!.components.filterIsInstance<JMenuItem>().any { it.text == "Run Unit Tests" } })
        // closed, the tree has the keys again: a plain Enter navigates, and the backend hears that navigation alone
        type(KeyEvent.VK_ESCAPE)
        waitFor("the menu closed, the tree focused") { onUiThread { !menu!!.isShowing && window.focusOwner == tree } }
        type(KeyEvent.VK_ENTER)
        waitFor("the navigation") { navigations.isNotEmpty() }
        // Exactly one navigation, for test 2: Alt+Enter must not have navigated as well.
        assertEquals(navigations.toList(), listOf(RdUnitTestNavigateToElementArgs(2, true)))
    }

    @Test
    fun ctrlF4InTheSessionTreeOfTheMainFrameClosesTheSessionsTabNotTheEditor() = onSessionShown(frame = true) { _, _, _, window, tree ->
        val project = IdeaApplication.getInstance().project!!
        // A real file in a fresh temporary directory, so the editor has a tab that Ctrl+F4 could
        // close.
        val file = File(Files.createTempDirectory("notes").toFile(), "Notes.txt").apply { writeText("notes") }
        // false keeps the focus out of the editor, which the next wait checks.
        onUiThread { FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!, false) }
        waitFor("the tree still focused") { onUiThread { window.focusOwner == tree } }
        type(KeyEvent.VK_CONTROL, KeyEvent.VK_F4)
        val contents = ToolWindowManager.getInstance(project).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!.contentManager
        waitFor("the session's tab closed") { onUiThread { contents.findContent("s1") == null } }
        // The editor's file is still open, so the key went to the session's tab.
        assertEquals(onUiThread { FileEditorManager.getInstance(project).openFiles.map { it.name } }, listOf("Notes.txt"))
    }

    /** The header of the Unit Tests window's tab of [content] (its title and ×), as the window shows it in [window]. */
    private fun tabHeader(window: JFrame, content: Content) = onUiThread { find<JTabbedPane>(window) { it.indexOfComponent(content.component) >= 0 }!!.let { it.getTabComponentAt(it.indexOfComponent(content.component)) } }

    @Test
    fun theSessionTabsCloseButtonClosesTheSessionOnTheBackend() = onSessionShown { wire, _, session, window, _ ->
        val closes = AtomicInteger()
        session.close.advise(wire.lifetime) { closes.incrementAndGet() }
        val contents = ToolWindowManager.getInstance(IdeaApplication.getInstance().project!!).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!.contentManager
        // The × button is looked up inside the s1 tab's header, not elsewhere in the window.
        clickAt(find<JButton>(tabHeader(window, contents.findContent("s1")!!)) { it.text == "\u00d7" }!!)
        waitFor("the session closed on the backend") { closes.get() == 1 }
        // The tab itself is gone as well as the session closed.
        assertNull(onUiThread { contents.findContent("s1") })
    }

    @Test
    fun theWindowsRenameSessionShowsTheNewTitleOnTheSessionsTab() = onSessionShown { _, _, session, window, _ ->
        val content = ToolWindowManager.getInstance(IdeaApplication.getInstance().project!!).getToolWindow(RiderUnitTestToolWindowManager.TOOL_WINDOW_ID)!!.contentManager.findContent("s1")!!
        // the window's title offers the rename of the session whose tree has the focus
        clickAt(onUiThread { find<JButton>(window) { it.toolTipText == "Rename session ''" }!! })
        var dialog: JDialog? = null
        // Polls for a showing dialog with that title; the cast turns a window that is not a dialog
        // into null.
        waitFor("the rename dialog") { dialog = onUiThread { Window.getWindows().firstOrNull { it.isShowing && (it as? JDialog)?.title == "Rename Session" } as JDialog? }; dialog != null }
        onUiThread { find<JTextField>(dialog)!!.text = "Renamed" }
        clickAt(onUiThread { find<JButton>(dialog) { it.text == "OK" }!! })
        // The new name must reach the backend's session options first.
        waitFor("the new title on the backend") { session.options.title.valueOrNull == "Renamed" }
        // Then the tab's label shows it.
        waitFor("the new title on the tab") { onUiThread { find<JLabel>(tabHeader(window, content))!!.text == "Renamed" } }
    }

    @Test
    fun theSessionsStopExecutionAsksTheBackendToAbortIt() = onSessionShown { wire, _, _, window, _ ->
        val requests = CopyOnWriteArrayList<ActionExecuteRequest>()
        ActionsModel.create(wire.lifetime, wire.back).execute.advise(wire.lifetime) { request -> request?.let { requests.add(it) } }
        // The Stop button is found by its tooltip anywhere in the window.
        clickAt(onUiThread { find<AbstractButton>(window) { it.toolTipText == "Stop Execution" }!! })
        waitFor("the action on the backend") { requests.isNotEmpty() }
        val request = requests.single()
        request.result.set(true)
        assertEquals(request.reSharperId, "RiderUnitTestSessionAbortAction")
        // As with the output link, the request carries session s1 and its selected test 2.
        assertEquals(request.dataContext.dataContext.filterIsInstance<RdUnitTestConstant>(), listOf(RdUnitTestConstant("s1", RdUnitTestSelection(listOf(2), listOf()))))
    }
}
