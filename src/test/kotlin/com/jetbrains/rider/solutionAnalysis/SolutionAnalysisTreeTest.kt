/*
 * Tests the "Errors In Solution" tool window against a wired back end played by the test. The
 * first test checks that errors reported for two files form two file nodes with one error each.
 * The second checks that Enter or a double click on an error row opens its file with the caret at
 * the error's offset. The third checks that the include-warnings toggle stays disabled and sends
 * nothing until the backend reports its host ready.
 */
package com.jetbrains.rider.solutionAnalysis

import com.intellij.idea.TestApplication
import org.testng.Assert.assertNull
import com.jetbrains.rider.util.reactive.IOptProperty
import com.intellij.openapi.actionSystem.*
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.model.*
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.solutionAnalysis.ui.SWEATreeModel
import com.jetbrains.rider.solutionAnalysis.ui.SolutionAnalysisToolWindowPanel
import com.jetbrains.rider.solutionAnalysis.ui.TreeFileModel
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import com.intellij.idea.onUiThread
import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rider.projectView.appOnDisk
import com.jetbrains.rider.projectView.publishApp
import com.jetbrains.rider.settings.openSolution
import com.jetbrains.rider.protocol.RdDispatcher
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

class SolutionAnalysisTreeTest {
    /**
     * The application is disposed once after all tests of the class, not after each one.
     */
    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun errorsTheBackendReportsInTwoFilesAreGroupedByFile() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val (_, back) = wire.wireSolution(project)

        lateinit var tree: SWEATreeModel
        // Tool window lookup and activation run on the event dispatch thread.
        SwingUtilities.invokeAndWait {
            val window = ToolWindowManager.getInstance(project).getToolWindow("Errors In Solution")!!
            window.activate(null)
            tree = (window.contentManager.contents.single().component as SolutionAnalysisToolWindowPanel).treeModel
        }

        // The cast lets the test act as the backend and add entries to the map.
        @Suppress("UNCHECKED_CAST")
        val backErrors = back.solutions[1]!!.solutionAnalysisModel.fileErrors as IMutableViewableMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors>
        // Two ids in the same "net8.0" context, one error each at offset 10.
        for ((id, file, error) in listOf(Triple(1, "A.cs", "Cannot resolve symbol 'x'"), Triple(2, "B.cs", "Missing ';'"))) {
            val errors = SolutionAnalysisErrors(file, null)
            backErrors[SolutionAnalysisIdWithContext(id, "net8.0")] = errors
            errors.errors.set(SolutionAnalysisErrorListWithIgnore(listOf(SolutionAnalysisErrorWithIgnore(error, 10, false, false, false))))
        }
        // Two file nodes, each with exactly one child, mean both reports have arrived.
        waitFor("both files with their error") {
            tree.getChildCount(tree.root) == 2 && (0..1).all { tree.getChildCount(tree.getChild(tree.root, it)) == 1 }
        }

        // Child order isn't asserted, so names are sorted and texts are compared as a map.
        val files = (0..1).map { tree.getChild(tree.root, it) as TreeFileModel }
        assertEquals(files.map { it.fileName }.sorted(), listOf("A.cs", "B.cs"))
        assertEquals(files.associate { it.fileName to it.mergedChildren.single().errorModel.text },
            mapOf("A.cs" to "Cannot resolve symbol 'x'", "B.cs" to "Missing ';'"))
    }

    @Test
    fun enterOrADoubleClickOnAnErrorOpensItsFileAtItsOffset() = TestApplication.boot().let { WiredProtocols { RdDispatcher(it) } }.use { wire ->
        val sln = File(appOnDisk(Files.createTempDirectory("sln").toFile()), "Demo.sln").path
        val (project, back) = wire.openSolution(sln, boot = false)
        back.publishApp(sln)
        val tree = onUiThread {
            val window = ToolWindowManager.getInstance(project).getToolWindow("Errors In Solution")!!
            window.activate(null)
            (window.contentManager.contents.single().component as SolutionAnalysisToolWindowPanel).tree
        }
        // Offset 6 is where the caret should land in "class Program {}".
        val errors = SolutionAnalysisErrors("Program.cs", null)
        (back.solutionAnalysisModel.fileErrors as IMutableViewableMap<SolutionAnalysisIdWithContext, SolutionAnalysisErrors>)[SolutionAnalysisIdWithContext(4, "net8.0")] = errors
        errors.errors.set(SolutionAnalysisErrorListWithIgnore(listOf(SolutionAnalysisErrorWithIgnore("Cannot resolve symbol 'x'", 6, false, false, false))))
        // Row 0 is the file and row 1 the error once expanded; expansion is retried until the node
        // has arrived.
        waitFor("the error's row") { onUiThread { tree.expandRow(0); tree.rowCount == 2 } }
        // Returns the selected editor's text and caret offset, or null when no text editor is
        // selected.
        fun caret() = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.let { it.document.text to it.caretModel.offset } }

        onUiThread {
            tree.setSelectionRow(1)
            // a key goes to the focused component's key listeners
            KeyEvent(tree, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_ENTER, '\n').let { enter -> tree.keyListeners.forEach { it.keyPressed(enter) } }
        }
        // Enter on the selected error row should open Program.cs with the caret at 6.
        assertEquals(caret(), "class Program {}" to 6)
        // The file is closed so that the double click must reopen it, and the null caret confirms
        // it is closed.
        onUiThread { FileEditorManager.getInstance(project).closeFile(FileEditorManager.getInstance(project).openFiles.single()) }
        assertNull(caret())
        onUiThread {
            val row = tree.getRowBounds(1)
            // A click count of 2 with button 1, at a point just inside row 1's bounds, acts as a
            // double click on the error.
            tree.dispatchEvent(MouseEvent(tree, MouseEvent.MOUSE_CLICKED, 0, 0, row.x + 2, row.y + 2, 2, false, MouseEvent.BUTTON1))
        }
        assertEquals(caret(), "class Program {}" to 6)
    }

    @Test
    fun includeWarningsIsOffAndDisabledUntilTheBackendsHostIsReadyThenSendsTheChoice() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        val (front, back) = wire.wireSolution(project)
        val action = ActionManager.getInstance().getAction("IncludeWarningsInSWEAAction") as ToggleAction
        // The context answers only the project key.
        val context = DataContext { if (CommonDataKeys.PROJECT.`is`(it)) project else null }
        // Each call builds a fresh event and runs update, so it reads the current enabled state.
        fun enabled() = AnActionEvent.createFromDataContext("SolutionAnalysis", Presentation(), context).also { action.update(it) }.presentation.isEnabled
        fun choose(state: Boolean) = action.setSelected(AnActionEvent.createFromDataContext("SolutionAnalysis", Presentation(), context), state)

        // Choosing before the host is ready must leave the action disabled and the front end's
        // includeWarnings unset.
        choose(true)
        assertEquals(enabled(), false)
        assertNull(front.solutions[1]!!.solutionAnalysisModel.includeWarnings.valueOrNull)

        val backModel = back.solutions[1]!!.solutionAnalysisModel
        // The test plays the backend by marking its host ready.
        @Suppress("UNCHECKED_CAST")
        (backModel.hostReady as IOptProperty<Boolean>).set(true)
        waitFor("the ready host") { enabled() }
        choose(true)
        // Once the action is enabled, the same choice should reach the back end's model.
        waitFor("the choice") { backModel.includeWarnings.valueOrNull == true }
        assertEquals(action.isSelected(AnActionEvent.createFromDataContext("SolutionAnalysis", Presentation(), context)), true)
    }
}
