package backend

import com.intellij.codeInsight.editorActions.CompletionAutoPopupHandler
import com.intellij.ide.DataManager
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.completion.shownItems
import com.jetbrains.rider.completion.shownLookup
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.seen
import com.jetbrains.rider.editors.showInWindow
import com.jetbrains.rider.editors.type
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.test.framework.waitForFullStartup
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.io.File

/** The typing the frontend leaves to the backend that the program starts, in an editor shown on a solution it opened. */
class BackendTypingAssistTest {
    /** Opens the demo solution's Program.cs holding [text] in an editor shown in a window, with its caret at [caret], for [block]. */
    private fun withShownProgram(text: String, caret: String, block: (Project, Editor) -> Unit) = withBackendStandIn {
        val sln = writeDemo()
        val project = openDemo(sln)
        // Full startup is awaited on the UI thread before the backend's typing flag is polled.
        onUiThread { waitForFullStartup(project, false) }
        waitFor("ready for typing") { project.getComponent(SolutionLifecycleHost::class.java).isBackendReadyForTypingActions }
        // Program.cs is rewritten after the solution opens but before its editor does.
        // refreshAndFindFileByIoFile on the next line makes the virtual file system pick up the
        // new content.
        val program = File(sln.parentFile, "App/Program.cs").apply { writeText(text) }
        // openFile can return several editors; filterIsInstance with single requires exactly one
        // text editor.
        val editor = onUiThread { FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(program)!!, true).filterIsInstance<TextEditor>().single().editor }
        val frame = showInWindow(editor, program.name)
        try {
            // Waits until the backend's editor dump mentions a text control for the document, and
            // only then are the caret placed and keys pressed.
            waitFor("the text control") { onUiThread { (TextControlHost.getInstance(project) as TextControlHost).dumpBackendEditors(false) }.contains("TextControl") }
            // The caret goes just after the first occurrence of caret in text, so caret must occur
            // there. With "M() {" in "class Program {\n    void M() {}\n}", it lands between the
            // two braces.
            onUiThread { editor.caretModel.moveToOffset(text.indexOf(caret) + caret.length) }
            block(project, editor)
        } finally {
            onUiThread { frame.dispose() }
        }
    }

    @Test(timeOut = 120_000)
    fun enterInAShownEditorIsPerformedByTheBackendAndItsNewLineIsSeen() = withShownProgram("class Program {\n    void M() {}\n}", "M() {") { _, editor ->
        editor.press(KeyEvent.VK_ENTER)
        // Enter between the braces inserts a newline and eight spaces of indent, and the closing
        // brace moves down onto that new line.
        waitFor("the backend's new line") { onUiThread { editor.document.text } == "class Program {\n    void M() {\n        }\n}" }
        assertEquals(onUiThread { editor.caretModel.logicalPosition.line to editor.caretModel.logicalPosition.column }, 2 to 8)
        // The third row shows only the brace at column 8, so the rendered editor matches the
        // document text.
        assertEquals(editor.seen(), listOf("##### ####### #", "    #### ### #", "        #", "#"))
    }

    @Test(timeOut = 120_000)
    fun basicCompletionOffersTheDocumentsAndTheSolutionsIdentifiersAndTheChosenOneIsInserted() = withShownProgram("class Program {\n    void Update() {  }\n}", "{ ") { _, editor ->
        editor.type("u")
        // Completion is invoked the way the main menu invokes it, with a data context taken from
        // the editor's content component.
        onUiThread { ActionManager.getInstance().getAction("CodeCompletion").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataManager.getInstance().getDataContext(editor.contentComponent))) }
        val list = shownLookup(editor)
        // "Update" comes from the document and "Util" from elsewhere in the solution, and they are
        // listed in that order.
        assertEquals(list.shownItems(), listOf("Update", "Util"))
        editor.press(KeyEvent.VK_DOWN)
        // Down selects the second item, Util, and Enter inserts it in place of the typed "u".
        editor.press(KeyEvent.VK_ENTER)
        waitFor("the completed word") { onUiThread { editor.document.text } == "class Program {\n    void Update() { Util }\n}" }
        // Row 1 is "    void Update() { Util }" as it is shown.
        assertEquals(editor.seen()[1], "    #### ######## # #### #")
    }

    @Test(timeOut = 120_000)
    fun aChosenItemReplacesTheTypedPrefixAndTheTypingAfterItReachesTheBackend() = withShownProgram("class Program {\n    int Crate, Croissant, Till;\n    void M() {  }\n}", "M() { ") { project, editor ->
        CompletionAutoPopupHandler.ourTestingAutopopup = true
        try {
            editor.type("C")
            // "C" alone pops up the list without a completion action: the two fields starting with
            // C and the keyword class.
            assertEquals(shownLookup(editor).shownItems(), listOf("Crate", "Croissant", "class"))
            editor.type("r")
            // After "r", the list narrows to the "Cr" prefix once it updates.
            waitFor("the list for the prefix typed on") { shownLookup(editor).shownItems() == listOf("Crate", "Croissant") }
            editor.press(KeyEvent.VK_DOWN)
            editor.press(KeyEvent.VK_ENTER)
            // Croissant replaces the typed "Cr" rather than being appended after it.
            waitFor("the chosen word") { onUiThread { editor.document.text } == "class Program {\n    int Crate, Croissant, Till;\n    void M() { Croissant }\n}" }
            // the next word's list comes from the backend's text with the word typed so far, and Enter chooses from it
            editor.type(" T")
            // The space ends the word, and "T" opens a fresh list holding only Till.
            assertEquals(shownLookup(editor).shownItems(), listOf("Till"))
            editor.press(KeyEvent.VK_ENTER)
            waitFor("the second word") { onUiThread { editor.document.text } == "class Program {\n    int Crate, Croissant, Till;\n    void M() { Croissant Till }\n}" }
            // With no list showing, Enter becomes a newline, which the backend indents by five
            // spaces before the closing brace.
            editor.press(KeyEvent.VK_ENTER)
            waitFor("the backend's new line") { onUiThread { editor.document.text } == "class Program {\n    int Crate, Croissant, Till;\n    void M() { Croissant Till\n     }\n}" }
            // Escape ends the session the chosen item left open
            editor.press(KeyEvent.VK_ESCAPE)
            // After Escape, no completion session is left on the preemptive completion host.
            assertFalse(onUiThread { project.getComponent(PreemptiveCompletionHost::class.java).hasSession })
            // Row 2 is the method line with both chosen words in it.
            assertEquals(editor.seen()[2], "    #### ### # ######### ####")
        } finally {
            CompletionAutoPopupHandler.ourTestingAutopopup = false
        }
    }

    @Test(timeOut = 120_000)
    fun aCaretTheUserMovesDuringACompletionSessionIsWhereTheBackendPerformsTheNextKey() = withShownProgram("class Program {\n    int Crate;\n    void M() {  }\n}", "M() { ") { project, editor ->
        CompletionAutoPopupHandler.ourTestingAutopopup = true
        try {
            // "Cr" matches only the one field, Crate.
            editor.type("Cr")
            assertEquals(shownLookup(editor).shownItems(), listOf("Crate"))
            // Escape hides the list; the session stays until the user moves the caret
            editor.press(KeyEvent.VK_ESCAPE)
            // Escape hid the list, but the session is still open at this point.
            assertTrue(onUiThread { project.getComponent(PreemptiveCompletionHost::class.java).hasSession })
            onUiThread {
                val content = editor.contentComponent
                val end = editor.logicalPositionToXY(LogicalPosition(0, 15))
                // A single press event is dispatched straight to the content component, on the UI
                // thread.
                content.dispatchEvent(MouseEvent(content, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON1_DOWN_MASK, end.x + 1, end.y + 1, 1, false, MouseEvent.BUTTON1))
            }
            editor.press(KeyEvent.VK_ENTER)
            // The new line with four spaces appears after the clicked first line, while "Cr" stays
            // where it was typed. So the backend performed Enter at the moved caret, not at the
            // session's position.
            waitFor("the backend's new line after the clicked one") { onUiThread { editor.document.text } == "class Program {\n    \n    int Crate;\n    void M() { Cr }\n}" }
        } finally {
            CompletionAutoPopupHandler.ourTestingAutopopup = false
        }
    }
}
