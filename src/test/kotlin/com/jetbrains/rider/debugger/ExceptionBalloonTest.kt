package com.jetbrains.rider.debugger

import com.intellij.idea.TestApplication
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.ui.components.JBTextField
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.find
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import javax.swing.JFrame
import javax.swing.SwingUtilities

/** An exception the worker suspends on, shown by the debug session in the editor of the frame's file. */
class ExceptionBalloonTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aWorkerSuspendedOnAnExceptionShowsItsBalloonInTheEditorOfTheThrowingFrame() = debuggingAssembly { processes, _, debugging ->
        val source = File(processes.folder, "Program.cs")
        source.writeText("class Program {\n  static void Main() {\n    throw new System.InvalidOperationException();\n  }\n}\n")
        val project = debugging.xSession.project
        // the frame's file is open in an editor of the IDE window
        val window = JFrame()
        try {
            SwingUtilities.invokeAndWait {
                val file = VfsUtil.findFileByIoFile(source, true)!!
                val editor = FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, file), false)!!
                window.contentPane.add(editor.component)
                window.setSize(600, 400)
                window.isVisible = true
            }

            val frame = StackFrameProxy(0, SourcePositionProxy(source.path, 2, 4, 2, 48, "Main"), false, true, "Main", "Program", "Demo", "Demo.dll", false, false)
            val exception = ExceptionModel("System.InvalidOperationException", "Operation is not valid due to the current state of the object.",
                "System.InvalidOperationException: Operation is not valid\n   at Program.Main() in Program.cs:line 3", ExceptionModelType.Unhandled, null)
            val context = ExecutionContextProxy(1, null, exception, listOf(StackProxy(7, "Main thread", 1, frame)), false)
            (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, emptyList()) }
            debugging.session.executionContext.set(context)

            waitFor("the exception balloon") {
                find<JBTextField>(window.layeredPane) { it.isShowing && it.text == "System.InvalidOperationException" } != null
            }
        } finally {
            SwingUtilities.invokeAndWait { window.dispose() }
        }
    }
}
