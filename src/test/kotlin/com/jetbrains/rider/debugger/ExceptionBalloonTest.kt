/*
 * Checks how the frontend reacts when the debugger worker suspends. On an exception, a balloon
 * appears over the editor of the frame's file, and it opens the Exception and Stacktrace tool
 * windows. On a plain stop, the frame is selected with no balloon and no logged error. Both tests
 * go through inAnOpenEditor, which writes Program.cs into the debugged folder, shows it in its own
 * window and gives the test a callback that plays the worker's suspension by setting an execution
 * context on the session model.
 */
package com.jetbrains.rider.debugger

import com.intellij.execution.clickLink
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.shownLinks
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.ui.components.JBTextField
import com.intellij.xdebugger.frame.XStackFrame
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.StackTraceFileHyperlinkHighlighter
import com.jetbrains.rider.model.StackTraceHighlighter
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.stackTraceFilterProvider
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.settings.find
import org.apache.log4j.AppenderSkeleton
import org.apache.log4j.Level
import org.apache.log4j.LogManager
import org.apache.log4j.spi.LoggingEvent
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNull
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.SwingUtilities

/** An exception the worker suspends on, shown by the debug session in the editor of the frame's file. */
class ExceptionBalloonTest {
    /**
     * Runs after every test method, whether it passed or failed.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /** Opens Program.cs in an editor of an IDE window for [test], which suspends the worker in its Main on an exception (none for a plain breakpoint). */
    private fun inAnOpenEditor(processes: StartedProcesses, debugging: Debugging, test: (JFrame, suspend: (ExceptionModel?) -> Unit) -> Unit) {
        val source = File(processes.folder, "Program.cs")
        source.writeText("class Program {\n  static void Main() {\n    throw new System.InvalidOperationException();\n  }\n}\n")
        val project = debugging.xSession.project
        // Created before the try, so the finally block can dispose it even when opening the editor
        // fails.
        val window = JFrame()
        try {
            // Editor and Swing work runs on the event thread, and invokeAndWait returns only once
            // the window is visible.
            SwingUtilities.invokeAndWait {
                // Refresh is requested because the file was just written through java.io; the !!
                // fails the test if it still isn't found.
                val file = VfsUtil.findFileByIoFile(source, true)!!
                val editor = FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, file), false)!!
                // The editor's component lives in this window, and the tests look for the balloon
                // in this window's layered pane.
                window.contentPane.add(editor.component)
                window.setSize(600, 400)
                window.isVisible = true
            }

            // The callback builds a context with one thread and one frame at the throw in Main,
            // carrying the given exception, or null for a stop with none.
            test(window) { exception ->
                val frame = StackFrameProxy(0, SourcePositionProxy(source.path, 2, 4, 2, 48, "Main"), false, true, "Main", "Program", "Demo", "Demo.dll", false, false)
                val context = ExecutionContextProxy(1, null, exception, listOf(StackProxy(7, "Main thread", 1, frame)), false)
                (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, emptyList()) }
                // computeFrames is answered before the context is set, so a frame request sent on
                // suspension gets an empty reply. Setting the context is the suspension itself.
                debugging.session.executionContext.set(context)
            }
        } finally {
            SwingUtilities.invokeAndWait { window.dispose() }
        }
    }

    /**
     * Plays the backend's link filter and the worker, then suspends on an unhandled exception and
     * uses the balloon's two buttons. It checks that the windows they open show the stack trace
     * with a link that opens Program.cs at the throw.
     */
    @Test
    fun aWorkerSuspendedOnAnExceptionShowsItsBalloonWhichOpensTheExceptionAndItsStackTraceInTheirWindowsWithTheBackendsLinks() = StartedProcesses().use { processes -> onDispatchedSolution { wire, project, back ->
        // the backend's part: a frame's "in <file>:line <n>" links to that line of the file in the debugged folder
        (back.stackTraceFilterProvider.applyFilter as RdCall<String, List<StackTraceHighlighter>>).set { text ->
            Regex("in (\\S+):line (\\d+)").findAll(text).map {
                StackTraceFileHyperlinkHighlighter(File(processes.folder, it.groupValues[1]).path, it.groupValues[2].toInt() - 1, true, 1L, "link", it.range.first + 3, it.range.last + 1)
            }.toList()
        }
        val debugging = wire.debugAssembly(processes, project, back)
        val exception = ExceptionModel("System.InvalidOperationException", "Operation is not valid due to the current state of the object.",
            "System.InvalidOperationException: Operation is not valid\n   at Program.Main() in Program.cs:line 3", ExceptionModelType.Unhandled, null)
        inAnOpenEditor(processes, debugging) { window, suspend ->
            suspend(exception)
            // The balloon shows the exception type in a text field; waiting for it keeps the
            // buttons below from being looked up too early.
            waitFor("the exception balloon") {
                find<JBTextField>(window.layeredPane) { it.isShowing && it.text == "System.InvalidOperationException" } != null
            }
            SwingUtilities.invokeAndWait {
                // The buttons are told apart by their tooltips.
                find<JButton>(window.layeredPane) { it.toolTipText == "Show in Exception Window" }!!.doClick()
                find<JButton>(window.layeredPane) { it.toolTipText == "Show Stack Trace" }!!.doClick()
            }
            val windows = ToolWindowManager.getInstance(debugging.xSession.project)
            assertEquals(windows.getToolWindow("Exception")!!.contentManager.selectedContent!!.displayName, "Unhandled exception")
            val stacktrace = windows.getToolWindow("Stacktrace")!!.contentManager.selectedContent!!
            assertEquals(stacktrace.displayName, "System.InvalidOperationException")
            // The console fills in after the window opens, so its text is polled rather than read
            // once.
            waitFor("the stack trace") { find<ConsoleViewImpl>(stacktrace.component)!!.text.contains("at Program.Main() in Program.cs:line 3") }

            // shown, both windows show the frame's file link; a click on it in the Stacktrace window opens the file at its line
            val shown = onUiThread { listOf("Exception", "Stacktrace").map { id -> JFrame(id).apply { contentPane = windows.getToolWindow(id)!!.component; setSize(600, 300); isVisible = true } } }
            // Each tool window is put into a frame of its own so its console is on screen before
            // its links are checked.
            try {
                for (w in shown) waitFor("the link in the ${w.title} window") { find<ConsoleViewImpl>(w.contentPane)!!.shownLinks() == listOf("Program.cs:line 3") }
                // Closing every editor first means the selected editor afterwards can only be the
                // one the link opened.
                onUiThread { FileEditorManager.getInstance(project).openFiles.forEach { FileEditorManager.getInstance(project).closeFile(it) } }
                // shown[1] is the Stacktrace frame, following the order of the ids above.
                find<ConsoleViewImpl>(shown[1].contentPane)!!.clickLink("Program.cs:line 3")
                waitFor("Program.cs at the frame's line") {
                    onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.let { it.document.text.startsWith("class Program") && it.caretModel.logicalPosition.line == 2 } == true }
                }
            } finally {
                onUiThread { shown.forEach { it.dispose() } }
            }
        }
    } }

    /**
     * Suspends with no exception and checks three things: Main becomes the current frame, nothing
     * is logged at ERROR with a throwable, and no balloon shows.
     */
    @Test
    fun aPlainBreakpointInAnOpenFileSelectsItsFrameWithoutBalloonOrError() = debuggingAssembly { processes, _, debugging ->
        inAnOpenEditor(processes, debugging) { window, suspend ->
            val failures = mutableListOf<Throwable>()
            // Collects the throwable of every event logged at ERROR or above; the list is locked
            // because events may come from threads other than the test's.
            val appender = object : AppenderSkeleton() {
                override fun append(event: LoggingEvent) { event.throwableInformation?.let { synchronized(failures) { failures.add(it.throwable) } } }
                override fun close() {}
                override fun requiresLayout() = false
            }.apply { threshold = Level.ERROR }
            // Added to the root logger so that errors from any logger reach it.
            LogManager.getRootLogger().addAppender(appender)
            try {
                suspend(null)
                waitFor("the suspension") { debugging.xSession.isSuspended }
                // the session's own handler of the frames runs right after this one, on the same thread
                val frames = mutableListOf<XStackFrame>()
                // Asks for the frames through the session's own stack with a container that only
                // collects them.
                debugging.xSession.suspendContext!!.activeExecutionStack!!.computeStackFrames(0, DotNetDebugProcess.MyExecutionStackContainer(frames) {})
                waitFor("the frames") { frames.isNotEmpty() }
                // The pause and the empty event-thread task give the session's handler, and
                // anything it queues on the event thread, time to finish before the checks.
                Thread.sleep(300)
                SwingUtilities.invokeAndWait { }
                assertEquals((debugging.xSession.currentStackFrame as DotNetStackFrame).frameProxy.methodName, "Main")
                synchronized(failures) { assertTrue(failures.isEmpty(), failures.joinToString { it.stackTraceToString() }) }
                // A showing text field in the layered pane would be a balloon.
                assertNull(find<JBTextField>(window.layeredPane) { it.isShowing })
            } finally {
                // Removed in finally so the appender never outlives this test.
                LogManager.getRootLogger().removeAppender(appender)
            }
        }
    }
}
