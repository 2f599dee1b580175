package backend

import com.intellij.idea.onUiThread
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.press
import com.jetbrains.rider.editors.seen
import com.jetbrains.rider.editors.showInWindow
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
    @Test(timeOut = 120_000)
    fun enterInAShownEditorIsPerformedByTheBackendAndItsNewLineIsSeen() = withBackendStandIn {
        val sln = writeDemo()
        val project = openDemo(sln)
        onUiThread { waitForFullStartup(project, false) }
        waitFor("ready for typing") { project.getComponent(SolutionLifecycleHost::class.java).isBackendReadyForTypingActions }
        val program = File(sln.parentFile, "App/Program.cs").apply { writeText("class Program {\n    void M() {}\n}") }
        val editor = onUiThread { FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(program)!!, true).filterIsInstance<TextEditor>().single().editor }
        val frame = showInWindow(editor, program.name)
        try {
            waitFor("the text control") { onUiThread { (TextControlHost.getInstance(project) as TextControlHost).dumpBackendEditors(false) }.contains("TextControl") }
            onUiThread { editor.caretModel.moveToOffset(program.readText().indexOf("{}") + 1) }
            editor.press(KeyEvent.VK_ENTER)
            waitFor("the backend's new line") { onUiThread { editor.document.text } == "class Program {\n    void M() {\n        }\n}" }
            assertEquals(onUiThread { editor.caretModel.logicalPosition.line to editor.caretModel.logicalPosition.column }, 2 to 8)
            assertEquals(editor.seen(), listOf("##### ####### #", "    #### ### #", "        #", "#"))
        } finally {
            onUiThread { frame.dispose() }
        }
    }
}
