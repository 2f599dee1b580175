package backend

import com.intellij.ide.DataManager
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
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
import org.testng.annotations.Test
import java.awt.event.KeyEvent
import java.io.File

/** The typing the frontend leaves to the backend that the program starts, in an editor shown on a solution it opened. */
class BackendTypingAssistTest {
    /** Opens the demo solution's Program.cs holding [text] in an editor shown in a window, with its caret at [caret], for [block]. */
    private fun withShownProgram(text: String, caret: String, block: (Project, Editor) -> Unit) = withBackendStandIn {
        val sln = writeDemo()
        val project = openDemo(sln)
        onUiThread { waitForFullStartup(project, false) }
        waitFor("ready for typing") { project.getComponent(SolutionLifecycleHost::class.java).isBackendReadyForTypingActions }
        val program = File(sln.parentFile, "App/Program.cs").apply { writeText(text) }
        val editor = onUiThread { FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(program)!!, true).filterIsInstance<TextEditor>().single().editor }
        val frame = showInWindow(editor, program.name)
        try {
            waitFor("the text control") { onUiThread { (TextControlHost.getInstance(project) as TextControlHost).dumpBackendEditors(false) }.contains("TextControl") }
            onUiThread { editor.caretModel.moveToOffset(text.indexOf(caret) + caret.length) }
            block(project, editor)
        } finally {
            onUiThread { frame.dispose() }
        }
    }

    @Test(timeOut = 120_000)
    fun enterInAShownEditorIsPerformedByTheBackendAndItsNewLineIsSeen() = withShownProgram("class Program {\n    void M() {}\n}", "M() {") { _, editor ->
        editor.press(KeyEvent.VK_ENTER)
        waitFor("the backend's new line") { onUiThread { editor.document.text } == "class Program {\n    void M() {\n        }\n}" }
        assertEquals(onUiThread { editor.caretModel.logicalPosition.line to editor.caretModel.logicalPosition.column }, 2 to 8)
        assertEquals(editor.seen(), listOf("##### ####### #", "    #### ### #", "        #", "#"))
    }

    @Test(timeOut = 120_000)
    fun basicCompletionOffersTheDocumentsAndTheSolutionsIdentifiersAndTheChosenOneIsInserted() = withShownProgram("class Program {\n    void Update() {  }\n}", "{ ") { _, editor ->
        editor.type("u")
        onUiThread { ActionManager.getInstance().getAction("CodeCompletion").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataManager.getInstance().getDataContext(editor.contentComponent))) }
        val list = shownLookup(editor)
        assertEquals(list.shownItems(), listOf("Update", "Util"))
        editor.press(KeyEvent.VK_DOWN)
        editor.press(KeyEvent.VK_ENTER)
        waitFor("the completed word") { onUiThread { editor.document.text } == "class Program {\n    void Update() { Util }\n}" }
        assertEquals(editor.seen()[1], "    #### ######## # #### #")
    }
}
