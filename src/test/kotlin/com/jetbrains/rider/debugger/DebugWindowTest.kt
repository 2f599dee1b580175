package com.jetbrains.rider.debugger

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.impl.frame.XFramesView
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree
import com.intellij.xdebugger.ui.DebuggerColors
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.headless.executeSelectedItem
import com.jetbrains.rider.services.popups.nova.headless.selectItem
import com.jetbrains.rider.util.reactive.valueOrThrow
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.awt.Window
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JTabbedPane
import javax.swing.JTextField
import javax.swing.SwingUtilities
import javax.swing.tree.TreePath

/** A breakpoint toggled at the editor's caret, its condition, what the stopped session shows in the editor and the Debug window, and Evaluate Expression; the test plays the worker. */
class DebugWindowTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    private fun value(id: Int, name: String, value: String, type: String, hasChildren: Boolean) =
        ObjectProxy(id, name, ObjectPropertiesProxy(id, value, type, null, hasChildren, false, false, false, false, false, !hasChildren, false, false, true, false, false, false))

    @Test
    fun aBreakpointToggledAtTheCaretWithAConditionStopsTheSessionAndTheDebugWindowShowsItsFramesAndVariables() = debuggingAssembly { processes, _, debugging ->
        val project = debugging.xSession.project
        val source = File(processes.folder, "Program.cs").apply { writeText("class Program {\n  void Run() {\n    var point = new Point();\n  }\n  static void Main() {\n    new Program().Run();\n  }\n}\n") }
        val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
        val editor: Editor = onUiThread { EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project) }
        val atCaret = DataContext { id -> when (id) { "editor" -> editor; "project" -> project; else -> null } }
        fun perform(id: String) = ActionManager.getInstance().getAction(id).actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), atCaret))
        onUiThread {
            editor.caretModel.moveToOffset(editor.document.getLineStartOffset(2) + 4)
            perform("ToggleLineBreakpoint")
        }
        fun breakpoints() = generateSequence { runCatching { debugging.session.breakpoints.values.toList() }.getOrNull() }.first()
        waitFor("the breakpoint on the worker") { breakpoints().any { it is LineBreakpointModel } }
        assertEquals(breakpoints().filterIsInstance<LineBreakpointModel>().single().breakpointElements, listOf(BreakpointElement(source.path, 2, 0)))
        // its condition, edited through its properties, reaches the worker
        SwingUtilities.invokeLater { perform("EditBreakpoint") }
        var properties: Window? = null
        waitFor("the breakpoint's properties") { properties = Window.getWindows().firstOrNull { w -> w.isShowing && find<JLabel>(w) { it.text == "Condition:" } != null }; properties != null }
        onUiThread {
            (find<JLabel>(properties) { it.text == "Condition:" }!!.labelFor as JTextField).text = "point.X > 2"
            find<JButton>(properties) { it.text == "OK" }!!.doClick()
        }
        waitFor("the condition on the worker") { breakpoints().filterIsInstance<LineBreakpointModel>().singleOrNull()?.condition == "point.X > 2" }

        // the worker stops there: the main thread's top frame at the breakpoint's line, its caller, a local with two fields
        val top = StackFrameProxy(0, SourcePositionProxy(source.path, 2, 4, 2, 30, "Run"), false, true, "Run", "Program", "Demo", "Demo.dll", true, false)
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, top)), false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, listOf(StackFrameProxy(1, SourcePositionProxy(source.path, 5, 4, 5, 24, "Main"), false, true, "Main", "Program", "Demo", "Demo.dll", true, false))) }
        (context.computeFrameLocals as RdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>).set { arg ->
            ComputeFrameLocalsResult(arg.frameId, listOf(value(10, "point", "{Point}", "Point", true)))
        }
        (context.computeValueChildren as RdCall<ComputeValueChildrenArg, ComputeValueChildrenResult>).set { arg ->
            ComputeValueChildrenResult(arg.valueId, listOf(value(11, "X", "3", "int", false), value(12, "Y", "4", "int", false)))
        }
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }
        assertEquals(debugging.xSession.currentPosition!!.line, 2)
        // the editor opens the stop's position with the caret there, marks it as the execution line and the breakpoint on its line
        val document = editor.document
        val scheme = EditorColorsManager.getInstance().globalScheme
        fun shown(line: Int) = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.let { it.document == document && it.caretModel.logicalPosition.line == line } == true }
        fun marks() = onUiThread { DocumentMarkupModel.forDocument(document, project, true).allHighlighters.map { Triple(document.getLineNumber(it.startOffset), it.textAttributes, it.gutterIconRenderer?.javaClass?.simpleName) }.toSet() }
        val breakpoint = Triple(2, scheme.getAttributes(DebuggerColors.BREAKPOINT_ATTRIBUTES), "BreakpointGutterIconRenderer")
        waitFor("the position in the editor") { shown(2) }
        waitFor("the execution line") { marks() == setOf(breakpoint, Triple(2, scheme.getAttributes(DebuggerColors.EXECUTIONPOINT_ATTRIBUTES), "DotNetExecutionLineGutterRenderer")) }

        val window = onUiThread { JFrame("Debug").apply { contentPane = ToolWindowManager.getInstance(project).getToolWindow("Debug")!!.component; setSize(900, 500); isVisible = true } }
        try {
            val tabs = onUiThread { find<JTabbedPane>(window) { it.isShowing && it.indexOfTab("Debugger") >= 0 }!! }
            assertEquals(onUiThread { (0 until tabs.tabCount).map { tabs.getTitleAt(it) }.toSet() }, setOf("Debugger", "Console", "Debug Output", "Threads", "Memory", "Parallel Stacks"))
            val frames = onUiThread { find<JList<*>>(window) { it.isShowing }!! }
            waitFor("the frames") { onUiThread { frames.model.size == 2 } }
            assertEquals(onUiThread { (0 until frames.model.size).map { XFramesView.text(frames.model.getElementAt(it) as XStackFrame) } }, listOf("Run():3, Program (Demo)@Demo.dll", "Main():6, Program (Demo)@Demo.dll"))

            val tree = onUiThread { find<XDebuggerTree>(window) { it.isShowing }!! }
            waitFor("the frame's values") { onUiThread { tree.rowCount == 1 && tree.getPathForRow(0).lastPathComponent.toString() == "point = {Point}" } }
            onUiThread { tree.expandRow(0) }
            waitFor("the value's children") { onUiThread { tree.rowCount == 3 } }
            assertEquals(onUiThread { (1..2).map { tree.getPathForRow(it).lastPathComponent.toString() } }, listOf("X = 3", "Y = 4"))
            // the caller chosen in the list: the editor goes to its line, marked as a frame below the top one
            onUiThread { frames.selectedIndex = 1 }
            waitFor("the caller's position in the editor") { shown(5) && marks() == setOf(breakpoint, Triple(5, scheme.getAttributes(DebuggerColors.NOT_TOP_FRAME_ATTRIBUTES), null)) }
            // a click on the breakpoint's mark (its click action, as the gutter performs it) removes it from the line and the worker
            onUiThread {
                val mark = DocumentMarkupModel.forDocument(document, project, true).allHighlighters.single { it.textAttributes == breakpoint.second }.gutterIconRenderer!!
                mark.clickAction!!.actionPerformed(AnActionEvent.createFromDataContext("EditorGutter", Presentation(), atCaret))
            }
            waitFor("the breakpoint's removal") { breakpoints().none { it is LineBreakpointModel } && breakpoint !in marks() }
        } finally {
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun smartStepIntoOffersTheStatementsCallsMarksTheSelectedOneInTheEditorAndStepsIntoTheChosenOne() = debuggingAssembly { processes, wire, debugging ->
        val project = debugging.xSession.project
        val text = "class Program {\n  static void Main() {\n    Print(Read());\n  }\n}\n"
        val source = File(processes.folder, "Program.cs").apply { writeText(text) }
        // the worker's targets on the stopped statement, each with its range in the document
        val targets = listOf("Read", "Print").map { SmartStepIntoElementProxy(it, 0, -1L, "$it()", text.indexOf("$it("), text.indexOf("$it(") + it.length) }
        val top = StackFrameProxy(0, SourcePositionProxy(source.path, 2, 4, 2, 18, "Main"), false, true, "Main", "Program", "Demo", "Demo.dll", true, false)
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, top)), false)
        (context.getSmartStepIntoInfo as RdCall<Unit, SmartStepIntoInfoProxy?>).set { _ -> SmartStepIntoInfoProxy(0, -1, targets) }
        val commands = java.util.concurrent.CopyOnWriteArrayList<ExecutionCommandBase>()
        debugging.session.command.advise(wire.lifetime) { commands.add(it) }
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }
        waitFor("the position in the editor") { onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.document?.text == text } }
        val editor = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor!! }

        var popup: HeadlessPopupView? = null
        onUiThread {
            PopupMenus.getInstance().viewShown.advise(wire.lifetime) { popup = it as HeadlessPopupView }
            ActionManager.getInstance().getAction("SmartStepInto").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataContext { if (it == "project") project else null }))
        }
        waitFor("the targets' popup") { popup != null }
        assertEquals(onUiThread { popup!!.viewModel.listModel.filtersCascade.outputItems.valueOrThrow.map { it.displayName.text } }, listOf("Read()", "Print()"))
        // the selected target, the first, is marked in the editor in the scheme's colours
        val scheme = EditorColorsManager.getInstance().globalScheme
        fun marked() = onUiThread { editor.markupModel.allHighlighters.map { text.substring(it.startOffset, it.endOffset) to it.textAttributes } }
        waitFor("the selected target marked") { marked() == listOf("Read" to scheme.getAttributes(DebuggerColors.SMART_STEP_INTO_TARGET)) }
        onUiThread { popup!!.selectItem(1) }
        waitFor("the other target marked") { marked().map { it.first } == listOf("Print") }
        onUiThread { popup!!.executeSelectedItem() }
        waitFor("the step into the chosen target on the worker") { commands.any { (it as? SmartStepIntoCommandProxy)?.info?.currentIndex == 1 } }
        assertEquals(marked(), listOf<Pair<String, Any?>>(), "the mark goes with the popup")
    }

    @Test
    fun evaluateExpressionShowsTheWorkersAnswerWhileItsDialogIsOpen() = debuggingAssembly { _, _, debugging ->
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Main"))), false)
        (context.evaluateExpressions as RdCall<EvaluateArg, EvaluateResult>).set { arg ->
            EvaluateResult(arg.frameId, arg.expressions.map { EvalPair(it, value(10, it, "{Point}", "Point", true)) })
        }
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }
        val project = debugging.xSession.project
        SwingUtilities.invokeLater {
            ActionManager.getInstance().getAction("EvaluateExpression").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataContext { if (it == "project") project else null }))
        }
        var dialog: Window? = null
        waitFor("the Evaluate dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && (it as? java.awt.Dialog)?.title == "Evaluate" }; dialog != null }
        onUiThread {
            find<JTextField>(dialog) { it.isShowing }!!.text = "new Point()"
            find<JButton>(dialog) { it.text == "Evaluate" }!!.doClick()
        }
        val tree = onUiThread { find<XDebuggerTree>(dialog) { it.isShowing }!! }
        waitFor("the result in the open dialog") { onUiThread { tree.rowCount == 1 && tree.getPathForRow(0).lastPathComponent.toString() == "result = {Point}" } }
        onUiThread { find<JButton>(dialog) { it.text == "Close" }!!.doClick() }
    }
}
