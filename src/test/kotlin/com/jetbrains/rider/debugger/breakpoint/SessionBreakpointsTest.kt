package com.jetbrains.rider.debugger.breakpoint

import com.intellij.idea.TestApplication
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.debugger.debuggingAssembly
import com.jetbrains.rider.debugger.muteException
import com.jetbrains.rider.hyperlinks.ToggleLineBreakpointPlaceholderAction
import com.jetbrains.rider.model.debuggerWorker.BreakpointElement
import com.jetbrains.rider.model.debuggerWorker.ExceptionBreakpointModel
import com.jetbrains.rider.model.debuggerWorker.LineBreakpointModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.SwingUtilities

/** Breakpoints of a running debug session reach the worker's side of the model. */
class SessionBreakpointsTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aBreakpointToggledInTheEditorReachesTheWorkerWithFileAndLineAndAMutedExceptionNoLongerSuspends() = debuggingAssembly { processes, _, debugging ->
        val project = debugging.xSession.project
        val source = File(processes.folder, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
        var editor: Editor? = null
        SwingUtilities.invokeAndWait { editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project) }
        val context = DataContext { id -> when (id) { "editor" -> editor; "project" -> project; else -> null } }
        // a click on the hover placeholder in the gutter of the second line
        SwingUtilities.invokeAndWait {
            ToggleLineBreakpointPlaceholderAction(1, Lifetime.create(Lifetime.Eternal)).actionPerformed(AnActionEvent.createFromDataContext("gutter", Presentation(), context))
        }
        /** The worker's breakpoints as they stand (read again while the wire's thread changes them). */
        fun breakpoints() = generateSequence { runCatching { debugging.session.breakpoints.values.toList() }.getOrNull() }.first()
        waitFor("the line breakpoint") { breakpoints().any { it is LineBreakpointModel } }
        val line = breakpoints().filterIsInstance<LineBreakpointModel>().single()
        assertEquals(line.breakpointElements, listOf(BreakpointElement(source.path, 1, 0)))
        assertTrue(line.suspended)

        // muting an exception (as its balloon does) makes an exception breakpoint that doesn't suspend
        muteException("System.ArgumentException", project)
        waitFor("the exception breakpoint") { breakpoints().any { it is ExceptionBreakpointModel && !it.suspended } }
        assertEquals(breakpoints().filterIsInstance<ExceptionBreakpointModel>().map { it.exception }, listOf("System.ArgumentException"))
    }
}
