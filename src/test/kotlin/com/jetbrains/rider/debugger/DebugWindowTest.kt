/*
 * Plays the debugger worker against the front's debugger UI. Each test answers the calls of an
 * ExecutionContextProxy, such as frames, locals, children, evaluation, values, object ids and
 * smart step targets. Setting that proxy as the session's execution context stops the session, and
 * setting null resumes it. Commands the UI sends back are recorded by advising the session's
 * command signal. The top-level helpers show the Debug tool window in a frame, open a tree's
 * context menu with a synthetic right click, bring the Threads tab forward, choose menu items
 * later and answer input dialogs.
 */
package com.jetbrains.rider.debugger

import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.colors.EditorColorsManager
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.openapi.actionSystem.impl.ActionManagerImpl
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.xdebugger.frame.XStackFrame
import com.intellij.xdebugger.impl.XDebugSessionImpl
import com.intellij.xdebugger.impl.frame.XFramesView
import com.intellij.xdebugger.impl.frame.XWatchesViewImpl
import com.intellij.xdebugger.impl.ui.tree.XDebuggerTree
import com.intellij.xdebugger.ui.DebuggerColors
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.framework.impl.RdSignal
import com.jetbrains.rider.model.GetActiveFileMethodsOffsetsArg
import com.jetbrains.rider.model.RdTextRange
import com.jetbrains.rider.model.debuggerWorker.*
import com.jetbrains.rider.model.psiDebuggerHostModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.services.popups.nova.PopupMenus
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.headless.executeSelectedItem
import com.jetbrains.rider.services.popups.nova.headless.selectItem
import com.jetbrains.rider.util.reactive.valueOrThrow
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.awt.Robot
import java.awt.Window
import java.awt.datatransfer.DataFlavor
import java.awt.event.InputEvent
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JButton
import javax.swing.JFrame
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.JTabbedPane
import javax.swing.JTextField
import javax.swing.JTree
import javax.swing.MenuSelectionManager
import javax.swing.SwingUtilities
import javax.swing.tree.TreePath

/** The Debug window of the session, shown in a frame of its own whose keys are bound as the main frame binds them. */
private fun showDebugWindow(debugging: Debugging) = onUiThread {
    // The tool window's component becomes this frame's content pane, so the Debug window can be
    // searched and clicked like any Swing hierarchy.
    JFrame("Debug").apply {
        // The Debug tool window is looked up by id on the session's project; !! fails if none is
        // registered.
        contentPane = ToolWindowManager.getInstance(debugging.xSession.project).getToolWindow("Debug")!!.component
        ActionManagerImpl.bindShortcuts(rootPane)
        // The frame is sized and made visible because the helpers below look only for components
        // that are showing.
        setSize(900, 500); isVisible = true
    }
}

/** The tree's context menu, opened by a right click at the row (on the empty tree: at its top). */
private fun contextMenu(tree: XDebuggerTree, row: Int) = onUiThread {
    // For a negative row the click lands at (3, 3), the top of an empty tree; otherwise it lands
    // one pixel inside the row's bounds.
    val at = if (row < 0) java.awt.Rectangle(2, 2, 1, 1) else tree.getRowBounds(row)
    // A right-button press flagged as a popup trigger is what Swing's popup handling answers by
    // opening the context menu.
    tree.dispatchEvent(MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, at.x + 1, at.y + 1, 1, true, MouseEvent.BUTTON3))
    // The open menu is read from the menu selection manager's path; single() fails unless exactly
    // one popup is open.
    MenuSelectionManager.defaultManager().selectedPath.filterIsInstance<JPopupMenu>().single()
}

/** The tree of the Debug window's Threads tab, brought to the front. */
private fun threadsTab(window: JFrame) = onUiThread {
    // The tabbed pane is the showing one that has a Threads tab; selecting that tab swaps its
    // content in.
    val tabs = find<JTabbedPane>(window) { it.isShowing && it.indexOfTab("Threads") >= 0 }!!
    tabs.selectedIndex = tabs.indexOfTab("Threads")
    // Validation lays out the newly selected tab, so its tree is showing for the search below.
    window.validate()
    // The Threads tree is the showing JTree that is not an XDebuggerTree, the type by which these
    // tests find the Variables and Watches views.
    find<JTree>(window) { it.isShowing && it !is XDebuggerTree }!!
}

/** Chooses the menu's item (later: it may open a modal dialog). */
private fun JPopupMenu.choose(text: String) {
    // The item is looked up on the UI thread; single() fails if the menu has no item or several
    // items with this text.
    val item = onUiThread { components.filterIsInstance<JMenuItem>().single { it.text == text } }
    // Hiding the menu and clicking happen later on the UI thread, so a modal dialog opened by the
    // item blocks the event queue rather than the test thread, which can then answer it.
    SwingUtilities.invokeLater { isVisible = false; item.doClick() }
}

/** Types [text] into the input dialog titled [title] and accepts it. */
private fun answerInput(title: String, text: String) {
    var dialog: Window? = null
    // Polls every window for a showing dialog with this title; the lambda keeps the match in
    // dialog.
    waitFor("the $title dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && (it as? java.awt.Dialog)?.title == title }; dialog != null }
    onUiThread {
        // The dialog's first showing text field takes the text, and OK then accepts it.
        find<JTextField>(dialog) { it.isShowing }!!.text = text
        find<JButton>(dialog) { it.text == "OK" }!!.doClick()
    }
}

/** A breakpoint toggled at the editor's caret, its condition, what the stopped session shows in the editor and the Debug window, and Evaluate Expression; the test plays the worker. */
class DebugWindowTest {
    /**
     * Disposes the test application after each test, so the next starts from a fresh one.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * Object and properties share the id, and the tree shows "name = value": value(11, "X", "3",
     * ...) reads "X = 3". hasChildren and its negation are the only flags that vary.
     */
    private fun value(id: Int, name: String, value: String, type: String, hasChildren: Boolean) =
        ObjectProxy(id, name, ObjectPropertiesProxy(id, value, type, null, hasChildren, false, false, false, false, false, !hasChildren, false, false, true, false, false, false))

    /** Program.cs in [folder]: Main (line 5) calls Run, which makes a point (line 2). */
    private fun program(folder: File) = File(folder, "Program.cs").apply { writeText("class Program {\n  void Run() {\n    var point = new Point();\n  }\n  static void Main() {\n    new Program().Run();\n  }\n}\n") }

    /** The stack frame of [method] at [line] of [source]. */
    private fun frameAt(id: Int, source: File, line: Int, method: String) =
        StackFrameProxy(id, SourcePositionProxy(source.path, line, 4, line, 30, method), false, true, method, "Program", "Demo", "Demo.dll", true, false)

    @Test
    fun aBreakpointToggledAtTheCaretWithAConditionStopsTheSessionAndTheDebugWindowShowsItsFramesAndVariables() = debuggingAssembly { processes, _, debugging ->
        val project = debugging.xSession.project
        val source = program(processes.folder)
        val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
        // The editor comes straight from the editor factory, outside the file editor manager, and
        // the actions reach it only through atCaret.
        val editor: Editor = onUiThread { EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project) }
        // Answers the data ids "editor" and "project" and returns null for any other id.
        val atCaret = DataContext { id -> when (id) { "editor" -> editor; "project" -> project; else -> null } }
        // Runs an action by id straight through actionPerformed, placed as if chosen from the main
        // menu, without calling its update first.
        fun perform(id: String) = ActionManager.getInstance().getAction(id).actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), atCaret))
        onUiThread {
            editor.caretModel.moveToOffset(editor.document.getLineStartOffset(2) + 4)
            perform("ToggleLineBreakpoint")
        }
        waitFor("the breakpoint on the worker") { debugging.breakpoints().any { it is LineBreakpointModel } }
        assertEquals(debugging.breakpoints().filterIsInstance<LineBreakpointModel>().single().breakpointElements, listOf(BreakpointElement(source.path, 2, 0)))
        // its condition, edited through its properties, reaches the worker
        SwingUtilities.invokeLater { perform("EditBreakpoint") }
        var properties: Window? = null
        // The properties window is recognised by its "Condition:" label, whose labelFor is the
        // condition's text field.
        waitFor("the breakpoint's properties") { properties = Window.getWindows().firstOrNull { w -> w.isShowing && find<JLabel>(w) { it.text == "Condition:" } != null }; properties != null }
        onUiThread {
            (find<JLabel>(properties) { it.text == "Condition:" }!!.labelFor as JTextField).text = "point.X > 2"
            find<JButton>(properties) { it.text == "OK" }!!.doClick()
        }
        waitFor("the condition on the worker") { debugging.breakpoints().filterIsInstance<LineBreakpointModel>().singleOrNull()?.condition == "point.X > 2" }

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
        // Setting the execution context is the stop; the handlers are set before it, so every
        // request the front makes on the stop has an answer.
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }
        assertEquals(debugging.xSession.currentPosition!!.line, 2)
        // the editor opens the stop's position with the caret there, marks it as the execution line and the breakpoint on its line
        val document = editor.document
        val scheme = EditorColorsManager.getInstance().globalScheme
        // True once the selected editor shows this document with the caret on the given line.
        fun shown(line: Int) = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.let { it.document == document && it.caretModel.logicalPosition.line == line } == true }
        // Collects each highlighter as its line, attributes and gutter renderer class name, in a
        // set so that order does not matter.
        fun marks() = onUiThread { DocumentMarkupModel.forDocument(document, project, true).allHighlighters.map { Triple(document.getLineNumber(it.startOffset), it.textAttributes, it.gutterIconRenderer?.javaClass?.simpleName) }.toSet() }
        val breakpoint = Triple(2, scheme.getAttributes(DebuggerColors.BREAKPOINT_ATTRIBUTES), "BreakpointGutterIconRenderer")
        waitFor("the position in the editor") { shown(2) }
        waitFor("the execution line") { marks() == setOf(breakpoint, Triple(2, scheme.getAttributes(DebuggerColors.EXECUTIONPOINT_ATTRIBUTES), "DotNetExecutionLineGutterRenderer")) }

        // Shows the Debug window as showDebugWindow does, but without binding the main frame's
        // shortcuts.
        val window = onUiThread { JFrame("Debug").apply { contentPane = ToolWindowManager.getInstance(project).getToolWindow("Debug")!!.component; setSize(900, 500); isVisible = true } }
        try {
            val tabs = onUiThread { find<JTabbedPane>(window) { it.isShowing && it.indexOfTab("Debugger") >= 0 }!! }
            // The tab titles are compared as a set, so their order is not checked.
            assertEquals(onUiThread { (0 until tabs.tabCount).map { tabs.getTitleAt(it) }.toSet() }, setOf("Debugger", "Console", "Debug Output", "Threads", "Memory", "Parallel Stacks"))
            val frames = onUiThread { find<JList<*>>(window) { it.isShowing }!! }
            // Two frames: the top one from the stack and Main from computeFrames.
            waitFor("the frames") { onUiThread { frames.model.size == 2 } }
            assertEquals(onUiThread { (0 until frames.model.size).map { XFramesView.text(frames.model.getElementAt(it) as XStackFrame) } }, listOf("Run():3, Program (Demo)@Demo.dll", "Main():6, Program (Demo)@Demo.dll"))

            val tree = onUiThread { find<XDebuggerTree>(window) { it.isShowing }!! }
            // The frame's one local arrives from computeFrameLocals as "point = {Point}".
            waitFor("the frame's values") { onUiThread { tree.rowCount == 1 && tree.getPathForRow(0).lastPathComponent.toString() == "point = {Point}" } }
            onUiThread { tree.expandRow(0) }
            // Expanding asks computeValueChildren for point's id 10, and X and Y make three rows
            // in all.
            waitFor("the value's children") { onUiThread { tree.rowCount == 3 } }
            assertEquals(onUiThread { (1..2).map { tree.getPathForRow(it).lastPathComponent.toString() } }, listOf("X = 3", "Y = 4"))
            // the caller chosen in the list: the editor goes to its line, marked as a frame below the top one
            onUiThread { frames.selectedIndex = 1 }
            waitFor("the caller's position in the editor") { shown(5) && marks() == setOf(breakpoint, Triple(5, scheme.getAttributes(DebuggerColors.NOT_TOP_FRAME_ATTRIBUTES), null)) }
            // a click on the breakpoint's mark (its click action, as the gutter performs it) removes it from the line and the worker
            onUiThread {
                // The breakpoint's highlighter is found by its attributes; single() fails if
                // another highlighter has the same ones.
                val mark = DocumentMarkupModel.forDocument(document, project, true).allHighlighters.single { it.textAttributes == breakpoint.second }.gutterIconRenderer!!
                // The click action runs with the gutter as its place and the same data context.
                mark.clickAction!!.actionPerformed(AnActionEvent.createFromDataContext("EditorGutter", Presentation(), atCaret))
            }
            // The breakpoint must leave both the worker's list and the editor's marks.
            waitFor("the breakpoint's removal") { debugging.breakpoints().none { it is LineBreakpointModel } && breakpoint !in marks() }
        } finally {
            // Disposing in finally keeps a failed assertion from leaving the frame open for the
            // next test.
            onUiThread { window.dispose() }
        }
    }

    /**
     * Uses onDispatchedSolution and debugAssembly directly instead of debuggingAssembly, so the
     * backend's method ranges are answered before the session starts.
     */
    @Test
    fun theExecutionArrowDraggedToAnotherLineOfItsMethodSetsTheNextStatementThere() = StartedProcesses().use { processes -> onDispatchedSolution { wire, project, back ->
        val source = File(processes.folder, "Program.cs").apply { writeText("class Program {\n  void Run() {\n    var a = 1;\n    var b = 2;\n  }\n  static void Main() {\n    new Program().Run();\n  }\n}\n") }
        // Each range runs from a method's first line to 3 characters past the start of its closing
        // "  }". In this text that makes Run span offsets 16..64 and Main 65..116.
        val text = source.readText()
        // the backend's part: the file's methods, Run from its line to its closing brace, then Main
        (back.psiDebuggerHostModel.getActiveFileMethodsOffsets as RdCall<GetActiveFileMethodsOffsetsArg, List<List<RdTextRange>>>).set { _ ->
            listOf(listOf(RdTextRange(text.indexOf("  void Run"), text.indexOf("  }\n  static") + 3), RdTextRange(text.indexOf("  static"), text.lastIndexOf("  }") + 3)))
        }
        val debugging = wire.debugAssembly(processes, project, back)
        // A concurrent list, since the advise callback adds to it while the test thread polls and
        // reads it.
        val commands = CopyOnWriteArrayList<ExecutionCommandBase>()
        debugging.session.command.advise(wire.lifetime) { commands.add(it) }
        (debugging.session.targetReady as ISignal<DebuggerSessionInfo>).fire(DebuggerSessionInfo(1, true, false, false))
        // targetReady with the second field true makes canSetNextStatement true, which is what the
        // wait checks; the Run menu test shows false keeping the action off.
        waitFor("the target's readiness") { (debugging.xSession.debugProcess as DotNetDebugProcess).canSetNextStatement() }
        // The file is opened through the file editor manager, and its component is put in a frame
        // of its own so the gutter is laid out and takes mouse events.
        val editor = onUiThread { FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, LocalFileSystem.getInstance().findFileByIoFile(source)!!), false)!! }
        val window = onUiThread { JFrame().apply { contentPane.add(editor.component); setSize(600, 400); isVisible = true } }
        try {
            // the worker stops in Run on "var b = 2;"
            val top = StackFrameProxy(0, SourcePositionProxy(source.path, 3, 4, 3, 14, "Run"), false, true, "Run", "Program", "Demo", "Demo.dll", true, false)
            val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, top)), false)
            (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, emptyList()) }
            debugging.session.executionContext.set(context)
            waitFor("the execution arrow") {
                onUiThread { DocumentMarkupModel.forDocument(editor.document, project, true).allHighlighters.any { it.gutterIconRenderer is DotNetExecutionStack.DotNetExecutionLineGutterRenderer } }
            }
            val gutter = (editor as EditorImpl).gutterComponentEx
            /** Presses the mouse on the arrow (the gutter's right icon column, on line 3), drags it to [line] and releases it there. */
            fun drag(line: Int) = onUiThread {
                val x = gutter.iconAreaOffset + 40
                // y(l) is the vertical middle of line l.
                fun y(l: Int) = editor.logicalPositionToXY(LogicalPosition(l, 0)).y + editor.lineHeight / 2
                for ((id, l) in listOf(MouseEvent.MOUSE_PRESSED to 3, MouseEvent.MOUSE_DRAGGED to line, MouseEvent.MOUSE_RELEASED to line)) {
                    gutter.dispatchEvent(MouseEvent(gutter, id, System.currentTimeMillis(), MouseEvent.BUTTON1_DOWN_MASK, x, y(l), 1, false, MouseEvent.BUTTON1))
                }
            }
            // dropped in Main, outside the stopped method: nothing is sent; dropped on Run's line 2: the next statement is set there
            drag(6)
            drag(2)
            waitFor("the command on the worker") { commands.isNotEmpty() }
            // After the first command arrives, the sleep leaves time for any other, so the
            // assertion below would also catch a command from the first drop.
            Thread.sleep(300)
            assertEquals(commands.map { it.kind to (it as? ExecutionCommandProxyWithPosition)?.sourcePosition?.let { p -> p.filename to p.line } },
                listOf(ExecutionCommandKind.SetNextStatement to (source.path to 2)))
        } finally {
            onUiThread { window.dispose() }
        }
    } }

    /**
     * The worker offers two targets on the stopped statement. The popup lists them, the selected
     * one is marked in the editor, and executing the selection sends its index.
     */
    @Test
    fun smartStepIntoOffersTheStatementsCallsMarksTheSelectedOneInTheEditorAndStepsIntoTheChosenOne() = debuggingAssembly { processes, wire, debugging ->
        val project = debugging.xSession.project
        // In this text "Print(" starts at 43 and "Read(" at 49, so the targets cover 43..48 and
        // 49..53, the text the editor marks.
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
        // The stop opens the file in the file editor manager, and its editor is recognised by its
        // full text.
        waitFor("the position in the editor") { onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.document?.text == text } }
        val editor = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor!! }

        var popup: HeadlessPopupView? = null
        onUiThread {
            // Advising viewShown before running the action catches the popup as it opens; here
            // every shown view is cast to HeadlessPopupView.
            PopupMenus.getInstance().viewShown.advise(wire.lifetime) { popup = it as HeadlessPopupView }
            ActionManager.getInstance().getAction("SmartStepInto").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataContext { if (it == "project") project else null }))
        }
        waitFor("the targets' popup") { popup != null }
        // Display names are the targets' "$it()" texts, in the worker's order.
        assertEquals(onUiThread { popup!!.viewModel.listModel.filtersCascade.outputItems.valueOrThrow.map { it.displayName.text } }, listOf("Read()", "Print()"))
        // the selected target, the first, is marked in the editor in the scheme's colours
        val scheme = EditorColorsManager.getInstance().globalScheme
        // Reads the editor's own markup model, not the document's, as (marked text, attributes)
        // pairs.
        fun marked() = onUiThread { editor.markupModel.allHighlighters.map { text.substring(it.startOffset, it.endOffset) to it.textAttributes } }
        waitFor("the selected target marked") { marked() == listOf("Read" to scheme.getAttributes(DebuggerColors.SMART_STEP_INTO_TARGET)) }
        // Selecting index 1 moves the single mark to Print.
        onUiThread { popup!!.selectItem(1) }
        waitFor("the other target marked") { marked().map { it.first } == listOf("Print") }
        onUiThread { popup!!.executeSelectedItem() }
        // The worker gets a SmartStepIntoCommandProxy whose info has index 1.
        waitFor("the step into the chosen target on the worker") { commands.any { (it as? SmartStepIntoCommandProxy)?.info?.currentIndex == 1 } }
        assertEquals(marked(), listOf<Pair<String, Any?>>(), "the mark goes with the popup")
    }

    /**
     * The evaluation answers with one value per expression, and the dialog shows it as "result =
     * {Point}".
     */
    @Test
    fun evaluateExpressionShowsTheWorkersAnswerWhileItsDialogIsOpen() = debuggingAssembly { _, _, debugging ->
        val context = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Main"))), false)
        (context.evaluateExpressions as RdCall<EvaluateArg, EvaluateResult>).set { arg ->
            EvaluateResult(arg.frameId, arg.expressions.map { EvalPair(it, value(10, it, "{Point}", "Point", true)) })
        }
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }
        val project = debugging.xSession.project
        // Runs later on the UI thread, since the Evaluate dialog may be modal and would block
        // onUiThread.
        SwingUtilities.invokeLater {
            ActionManager.getInstance().getAction("EvaluateExpression").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), DataContext { if (it == "project") project else null }))
        }
        var dialog: Window? = null
        // Polls every window for a showing dialog titled Evaluate and keeps it in dialog.
        waitFor("the Evaluate dialog") { dialog = Window.getWindows().firstOrNull { it.isShowing && (it as? java.awt.Dialog)?.title == "Evaluate" }; dialog != null }
        onUiThread {
            find<JTextField>(dialog) { it.isShowing }!!.text = "new Point()"
            find<JButton>(dialog) { it.text == "Evaluate" }!!.doClick()
        }
        val tree = onUiThread { find<XDebuggerTree>(dialog) { it.isShowing }!! }
        // The result row must appear while the dialog is still open.
        waitFor("the result in the open dialog") { onUiThread { tree.rowCount == 1 && tree.getPathForRow(0).lastPathComponent.toString() == "result = {Point}" } }
        onUiThread { find<JButton>(dialog) { it.text == "Close" }!!.doClick() }
    }

    @Test
    fun setNextStatementInTheRunMenuSendsTheCaretLineToAWorkerThatCanSetIt() = debuggingAssembly { processes, wire, debugging ->
        val commands = mutableListOf<ExecutionCommandBase>()
        debugging.session.command.advise(wire.lifetime) { commands.add(it) }
        val project = debugging.xSession.project
        val source = program(processes.folder)
        val editor: Editor = onUiThread { EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByIoFile(source)!!)!!, project) }
        val atCaret = DataContext { id -> when (id) { "editor" -> editor; "project" -> project; else -> null } }
        fun event() = AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), atCaret)
        // the worker's target can't set the next statement; it stops in Run
        val targetReady = debugging.session.targetReady as RdSignal<DebuggerSessionInfo>
        // With the second field false the target can't set the next statement, so the action below
        // starts disabled.
        targetReady.fire(DebuggerSessionInfo(1, false, false, false))
        debugging.session.executionContext.set(ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, frameAt(0, source, 2, "Run"))), false))
        waitFor("the suspension") { debugging.xSession.isSuspended }
        onUiThread { editor.caretModel.moveToOffset(editor.document.getLineStartOffset(3)) }

        // the Run menu's Set Next Statement: enabled once the worker says it can set it
        val manager = ActionManager.getInstance()
        // Flattens the menu as it is shown: groups that are not popups contribute their children
        // inline, while popup groups stay as one entry.
        fun shown(group: ActionGroup): List<AnAction> = group.getChildren(null).flatMap { if (it is ActionGroup && !it.isPopup) shown(it) else listOf(it) }
        // single() fails unless exactly one shown item has this text.
        val action = shown(manager.getAction("RunMenu") as ActionGroup).single { it.templatePresentation.text == "Set Next Statement" }
        // Runs update on a fresh event and reads whether it left the presentation enabled.
        fun enabled() = onUiThread { event().also { action.update(it) }.presentation.isEnabled }
        assertFalse(enabled())
        // A second targetReady with the flag true enables the action.
        targetReady.fire(DebuggerSessionInfo(1, true, false, false))
        waitFor("the action enabled") { enabled() }
        onUiThread { action.actionPerformed(event()) }
        waitFor("the command on the worker") { commands.isNotEmpty() }
        // single() also checks that nothing else was sent.
        val command = commands.single() as ExecutionCommandProxyWithPosition
        assertEquals(command.kind, ExecutionCommandKind.SetNextStatement)
        assertEquals(command.sourcePosition.filename to command.sourcePosition.line, source.path to 3)
    }

    @Test
    fun aFrameChosenInTheThreadsTabBecomesTheSessionsCurrentFrame() = debuggingAssembly { processes, _, debugging ->
        val project = debugging.xSession.project
        val source = program(processes.folder)
        // the main thread stops in Run; a worker thread stands in Run too, called from Main; each frame has its local
        val stacks = listOf(StackProxy(7, "Main thread", 1, frameAt(0, source, 2, "Run")), StackProxy(8, "Worker", 2, frameAt(3, source, 2, "Run")))
        // Locals are named after the frame id, so frame 4 gives "local4 = 4".
        val context = ExecutionContextProxy(1, null, null, stacks, false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg -> ComputeFramesResult(arg.stackId, true, if (arg.stackId == 8) listOf(frameAt(4, source, 5, "Main")) else emptyList()) }
        (context.computeFrameLocals as RdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>).set { arg ->
            ComputeFrameLocalsResult(arg.frameId, listOf(value(10 + arg.frameId, "local${arg.frameId}", "${arg.frameId}", "int", false)))
        }
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }

        val window = onUiThread { JFrame("Debug").apply { contentPane = ToolWindowManager.getInstance(project).getToolWindow("Debug")!!.component; setSize(900, 500); isVisible = true } }
        try {
            val threads = threadsTab(window)
            fun rows() = onUiThread { (0 until threads.rowCount).map { threads.getPathForRow(it).lastPathComponent.toString() } }
            // Threads are listed as name @ thread id.
            waitFor("the threads") { rows() == listOf("Main thread @1", "Worker @2") }
            onUiThread { threads.expandRow(1) }
            // Expanding the worker lists its top frame and the caller from computeFrames.
            waitFor("the worker's frames") { rows() == listOf("Main thread @1", "Worker @2", "Program.Run", "Program.Main") }
            // the worker's caller chosen: it is the session's frame, its line in the editor, its local in the Variables
            onUiThread { threads.setSelectionRow(3) }
            waitFor("the chosen frame") { (debugging.xSession.currentStackFrame as? DotNetStackFrame)?.frameProxy?.methodName == "Main" }
            // The session's current stack is the worker's, on thread 2.
            assertEquals(((debugging.xSession as XDebugSessionImpl).currentExecutionStack as DotNetExecutionStack).stackProxy.threadId, 2)
            waitFor("its position in the editor") { onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.let { it.document == FileDocumentManager.getInstance().getDocument(LocalFileSystem.getInstance().findFileByIoFile(source)!!) && it.caretModel.logicalPosition.line == 5 } == true } }
            // The first XDebuggerTree in the window, the Variables view, now holds frame 4's
            // local.
            val variables = onUiThread { find<XDebuggerTree>(window)!! }
            waitFor("its local") { onUiThread { variables.rowCount == 1 && variables.getPathForRow(0).lastPathComponent.toString() == "local4 = 4" } }
            // the Frames list follows: the worker's stack with its caller selected, not chosen back
            val frames = onUiThread { find<JList<*>>(window) { it.model.size > 0 && it.model.getElementAt(0) is XStackFrame }!! }
            fun listed() = onUiThread { (0 until frames.model.size).map { XFramesView.text(frames.model.getElementAt(it) as XStackFrame) } to (frames.selectedValue as? XStackFrame)?.let { XFramesView.text(it) } }
            // Frames shows the worker's two frames with Main selected.
            waitFor("the worker's frames in Frames") { listed() == (listOf("Run():3, Program (Demo)@Demo.dll", "Main():6, Program (Demo)@Demo.dll") to "Main():6, Program (Demo)@Demo.dll") }
            // Updating the list's selection did not choose a frame back: the session's frame is
            // still Main.
            assertEquals((debugging.xSession.currentStackFrame as DotNetStackFrame).frameProxy.methodName, "Main")
        } finally {
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun theThreadsTabListsTheThreadsOfEachStopAfterAFastStep() = debuggingAssembly { _, _, debugging ->
        fun stop(thread: Int) = debugging.session.executionContext.set(ExecutionContextProxy(thread, null, null, listOf(StackProxy(7, "Main thread", thread, stackFrame(0, "Main"))), false))
        // Each stop's context has the thread id both as its own first field and in its one stack,
        // so each stop can be told apart.
        stop(1)
        waitFor("the suspension") { debugging.xSession.isSuspended }
        val window = showDebugWindow(debugging)
        try {
            val threads = threadsTab(window)
            fun rows() = onUiThread { (0 until threads.rowCount).map { threads.getPathForRow(it).lastPathComponent.toString() } }
            waitFor("the threads") { rows() == listOf("Main thread @1") }
            // each step: the worker reports the target resumed and at once its next stop (on another thread, to tell them apart)
            for (thread in 2..10) {
                // Null resumes the target, and the next stop follows at once without waiting for
                // the front.
                debugging.session.executionContext.set(null)
                stop(thread)
                // Waits until the front's suspend context has this thread's stack active.
                waitFor("stop $thread on the front") { (debugging.xSession.suspendContext?.activeExecutionStack as? DotNetExecutionStack)?.stackProxy?.threadId == thread }
                // what the resume and the stop left for the UI thread has run (a deferred step of it, a turn later)
                onUiThread { }
                onUiThread { }
                // Only the newest stop's thread remains: after step 1 that is "Main thread @2".
                assertEquals(rows(), listOf("Main thread @$thread"), "the threads after step ${thread - 1}")
            }
        } finally {
            onUiThread { window.dispose() }
        }
    }

    /** Stops the session in Main with the local "count" of the given value; the worker sets it, marks and unmarks it, names it "count" and evaluates "count * 2". */
    private fun stopWithCount(debugging: Debugging, count: Int, worker: MutableList<Any>) = ExecutionContextProxy(1, null, null, listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Main"))), false).also { context ->
        var current = count
        (context.computeFrameLocals as RdCall<ComputeFrameLocalsArg, ComputeFrameLocalsResult>).set { arg -> ComputeFrameLocalsResult(arg.frameId, listOf(value(10, "count", "$current", "int", false))) }
        (context.setValue as RdCall<SetValueArg, Unit>).set { arg -> worker.add(arg); current = arg.value.toInt() }
        (context.makeObjectId as RdCall<MakeObjectIdArg, MakeObjectIdResult>).set { arg -> worker.add(arg); MakeObjectIdResult("\$1") }
        (context.removeObjectId as RdCall<RemoveObjectIdArg, Unit>).set { arg -> worker.add(arg) }
        (context.getEvaluationExpression as RdCall<GetEvaluationExpressionArg, String>).set { _ -> "count" }
        (context.evaluateExpressions as RdCall<EvaluateArg, EvaluateResult>).set { arg ->
            EvaluateResult(arg.frameId, arg.expressions.map { EvalPair(it, value(20, it, if (it == "count * 2") "${current * 2}" else "$current", "int", false)) })
        }
        // The handlers read current, which setValue overwrites, so locals and evaluations after an
        // edit report the new value; with 3, "count * 2" gives 6. The context is set last, and
        // that stops the session.
        debugging.session.executionContext.set(context)
        waitFor("the suspension") { debugging.xSession.isSuspended }
    }

    @Test
    fun theVariablesContextMenuCopiesAValueMarksItAndF2SetsItThroughTheWorker() = debuggingAssembly { _, _, debugging ->
        val worker = java.util.concurrent.CopyOnWriteArrayList<Any>()
        // The worker list collects the arguments of setValue, makeObjectId and removeObjectId in
        // the order they arrive.
        stopWithCount(debugging, 3, worker)
        val window = showDebugWindow(debugging)
        try {
            val tree = onUiThread { find<XDebuggerTree>(window) { it.isShowing }!! }
            fun rows() = onUiThread { (0 until tree.rowCount).map { tree.getPathForRow(it).lastPathComponent.toString() } }
            waitFor("the frame's values") { rows() == listOf("count = 3") }
            val menu = contextMenu(tree, 0)
            // Only enabled items are compared, in menu order.
            assertEquals(onUiThread { menu.components.filterIsInstance<JMenuItem>().filter { it.isEnabled }.map { it.text } }, listOf("Set Value...", "Mark Object...", "Add to Watches", "Copy Value"))
            menu.choose("Copy Value")
            // Copy Value puts the shown value, 3, on the clipboard.
            waitFor("the value on the clipboard") { CopyPasteManager.getInstance().getContents<String>(DataFlavor.stringFlavor) == "3" }
            // Mark Object asks for the label and has the worker mark the value with it
            contextMenu(tree, 0).choose("Mark Object...")
            // choose clicked later, so the modal Mark Object dialog can be answered from this
            // thread.
            answerInput("Mark Object", "counter")
            // The mark is asked for the value's id 10 with the typed label.
            waitFor("the mark on the worker") { MakeObjectIdArg(10, "counter") in worker }
            // The label shows in brackets before the name.
            waitFor("the label beside the value's name") { rows() == listOf("[counter] count = 3") }
            // chosen again, it removes the mark
            contextMenu(tree, 0).choose("Mark Object...")
            waitFor("the mark removed") { RemoveObjectIdArg(10) in worker && rows() == listOf("count = 3") }
            // F2 edits the value in place; Enter has the worker set it, and the view shows the worker's new value
            // a click on the row, as a user's: the window has the screen's focus again once the input dialog closed
            val row = onUiThread { tree.getRowBounds(0) }
            clickAt(tree, row.x + 5, row.centerY.toInt())
            // The key press below goes to the focused component, so the tree must own the window's
            // focus first.
            waitFor("the tree focused") { onUiThread { window.focusOwner == tree } }
            // A Robot sends a real F2 through the system, and waitForIdle lets the event queue
            // drain.
            Robot().apply { keyPress(KeyEvent.VK_F2); keyRelease(KeyEvent.VK_F2); waitForIdle() }
            waitFor("the value's editor") { onUiThread { tree.isEditing } }
            // The in-place editor starts with the current value 3; postActionEvent fires its
            // action as Enter would, with 5.
            onUiThread { find<JTextField>(tree) { it.isShowing }!!.apply { assertEquals(text, "3") }.apply { text = "5" }.postActionEvent() }
            // The worker gets value id 10 and the text 5, and current becomes 5, so the refreshed
            // row reads "count = 5".
            waitFor("the value set on the worker") { SetValueArg(10, "5") in worker }
            waitFor("the new value") { rows() == listOf("count = 5") }
        } finally {
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun aWatchAddedInTheWatchesViewOrFromTheVariablesIsEvaluatedAtEachStopAndCanBeRemoved() = debuggingAssembly { _, _, debugging ->
        stopWithCount(debugging, 3, java.util.concurrent.CopyOnWriteArrayList())
        val window = showDebugWindow(debugging)
        try {
            // The Watches tree comes from the session tab; the Variables tree is the other showing
            // XDebuggerTree in the window.
            val watches = ((debugging.xSession as XDebugSessionImpl).sessionTab.watchesView as XWatchesViewImpl).tree
            val variables = onUiThread { find<XDebuggerTree>(window) { it.isShowing && it != watches }!! }
            // The watches view must be showing inside this Debug window.
            assertTrue(onUiThread { watches.isShowing })
            fun rows(tree: XDebuggerTree) = onUiThread { (0 until tree.rowCount).map { tree.getPathForRow(it).lastPathComponent.toString() } }
            waitFor("the frame's values") { rows(variables) == listOf("count = 3") }
            // A right click at the empty tree's top opens the menu with New Watch.
            contextMenu(watches, -1).choose("New Watch...")
            answerInput("New Watch", "count * 2")
            // Evaluating "count * 2" with count 3 gives 6.
            waitFor("the new watch's value") { rows(watches) == listOf("count * 2 = 6") }
            contextMenu(variables, 0).choose("Add to Watches")
            // Add to Watches appends count after the existing watch.
            waitFor("the value's watch") { rows(watches) == listOf("count * 2 = 6", "count = 3") }
            // the next stop evaluates the watches again
            debugging.session.executionContext.set(null)
            stopWithCount(debugging, 4, java.util.concurrent.CopyOnWriteArrayList())
            waitFor("the watches at the next stop") { rows(watches) == listOf("count * 2 = 8", "count = 4") }
            contextMenu(watches, 0).choose("Remove Watch")
            // Removing row 0 leaves only the count watch.
            waitFor("the watch removed") { rows(watches) == listOf("count = 4") }
        } finally {
            onUiThread { window.dispose() }
        }
    }
}
