/*
 * Checks that breakpoints set in the IDE reach the worker's side of the debug session model, and
 * that they and their ranges in the file are kept in the project's workspace across a restart.
 * Most tests run inside debuggingAssembly and poll Debugging.breakpoints. The persistence tests
 * boot and dispose the test application themselves around a project opened on a temporary folder,
 * then read .idea/workspace.xml after each dispose. The last test drives the Breakpoints dialog
 * through Swing lookups while it plays the backend's exception class search.
 */
package com.jetbrains.rider.debugger.breakpoint

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.KeyboardShortcut
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.testFramework.LightVirtualFile
import com.intellij.xdebugger.XDebuggerManager
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.breakpoints.SuspendPolicy
import com.intellij.xdebugger.breakpoints.XBreakpoint
import com.intellij.xdebugger.breakpoints.XLineBreakpoint
import com.intellij.xdebugger.impl.breakpoints.XBreakpointUtil
import com.jetbrains.rider.debugger.StartedProcesses
import com.jetbrains.rider.debugger.breakpoints
import com.jetbrains.rider.debugger.debugAssembly
import com.jetbrains.rider.debugger.debuggingAssembly
import com.jetbrains.rider.debugger.muteException
import com.jetbrains.rider.hyperlinks.ToggleLineBreakpointPlaceholderAction
import com.jetbrains.rider.model.GotoKind
import com.jetbrains.rider.model.GotoResultList
import com.jetbrains.rider.model.ModelRichString
import com.jetbrains.rider.model.ModelRichText
import com.jetbrains.rider.model.SearchItemData
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.gotoModel
import com.jetbrains.rider.model.debuggerWorker.BreakpointElement
import com.jetbrains.rider.model.debuggerWorker.BreakpointHitCountModeModel
import com.jetbrains.rider.model.debuggerWorker.ExceptionBreakpointModel
import com.jetbrains.rider.model.debuggerWorker.LineBreakpointModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.settings.openProjectOn
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.lifetime.Lifetime
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File
import java.awt.Window
import java.nio.file.Files
import javax.swing.AbstractButton
import javax.swing.JCheckBox
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JList
import javax.swing.JMenuItem
import javax.swing.JTextField
import javax.swing.JTree
import javax.swing.KeyStroke
import javax.swing.SwingUtilities
import javax.swing.tree.DefaultMutableTreeNode

/** Breakpoints of a running debug session reach the worker's side of the model. */
class SessionBreakpointsTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * Toggles a line breakpoint through the gutter placeholder of an editor and mutes an
     * exception, then checks what the worker receives for each.
     */
    @Test
    fun aBreakpointToggledInTheEditorReachesTheWorkerWithFileAndLineAndAMutedExceptionNoLongerSuspends() = debuggingAssembly { processes, _, debugging ->
        val project = debugging.xSession.project
        // Written in the debugged folder; the breakpoint's element is expected to carry this exact
        // path.
        val source = File(processes.folder, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
        var editor: Editor? = null
        // The editor is made on the event thread and handed out through a var, since the lambda
        // can't return it.
        SwingUtilities.invokeAndWait { editor = EditorFactory.getInstance().createEditor(FileDocumentManager.getInstance().getDocument(file)!!, project) }
        // Answers only the editor and project keys; any other key gets null.
        val context = DataContext { id -> when (id) { "editor" -> editor; "project" -> project; else -> null } }
        // a click on the hover placeholder in the gutter of the second line
        SwingUtilities.invokeAndWait {
            // 1 is the zero-based index of the second line, the one holding M.
            ToggleLineBreakpointPlaceholderAction(1, Lifetime.create(Lifetime.Eternal)).actionPerformed(AnActionEvent.createFromDataContext("gutter", Presentation(), context))
        }
        waitFor("the line breakpoint") { debugging.breakpoints().any { it is LineBreakpointModel } }
        val line = debugging.breakpoints().filterIsInstance<LineBreakpointModel>().single()
        assertEquals(line.breakpointElements, listOf(BreakpointElement(source.path, 1, 0)))
        // This breakpoint suspends, unlike the muted exception's breakpoint below.
        assertTrue(line.suspended)

        // muting an exception (as its balloon does) makes an exception breakpoint that doesn't suspend
        muteException("System.ArgumentException", project)
        // Waits specifically for a breakpoint that does not suspend, which is what sets a muted
        // exception apart.
        waitFor("the exception breakpoint") { debugging.breakpoints().any { it is ExceptionBreakpointModel && !it.suspended } }
        // Muting adds exactly one exception breakpoint.
        assertEquals(debugging.breakpoints().filterIsInstance<ExceptionBreakpointModel>().map { it.exception }, listOf("System.ArgumentException"))
    }

    /**
     * Sets a line breakpoint and two exception breakpoints, then disposes the application so the
     * workspace is written and checks the file. It then boots again and checks the restored
     * breakpoints and what a new debug session sends the worker.
     */
    @Test
    fun lineAndExceptionBreakpointsAreKeptInTheWorkspaceAndComeBackToTheWorkerOnTheNextStart() {
        // A fresh folder serves as the project directory, so its workspace starts with no
        // breakpoints.
        val folder = Files.createTempDirectory("breakpoints").toFile()
        val source = File(folder, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        // first start: a line breakpoint with a condition, a hit count and no suspending; an exception breakpoint in my code only; a disabled one
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false, dir = folder)
            onUiThread {
                val manager = XDebuggerManager.getInstance(project).breakpointManager
                val file = LocalFileSystem.getInstance().findFileByIoFile(source)!!
                XDebuggerUtil.getInstance().toggleLineBreakpoint(project, XBreakpointUtil.breakpointTypes().filterIsInstance<DotNetLineBreakpointType>().single(), file, 1)
                // The toggled breakpoint is the only one at this point, so single picks it.
                manager.allBreakpoints.single().apply {
                    setCondition("i > 2")
                    // NONE must come back as a line breakpoint whose suspended flag is false on
                    // the worker.
                    suspendPolicy = SuspendPolicy.NONE
                    (properties as DotNetLineBreakpointProperties).apply { hitCountFilterEnabled = true; hitCount = 3; hitCountMode = BreakpointHitCountMode.GreaterThan }
                }
                val exceptions = XBreakpointUtil.breakpointTypes().filterIsInstance<DotNetExceptionBreakpointType>().single()
                // The arguments are the exception's full name, its display name, and just-my-code
                // on.
                manager.addBreakpoint(exceptions, DotNetExceptionBreakpointProperties("System.IO.IOException", "IOException", true))
                // Given only the name, the restored copy shows the name as its display name and
                // has just-my-code off.
                manager.addBreakpoint(exceptions, DotNetExceptionBreakpointProperties("System.ArgumentException")).isEnabled = false
            }
        }
        // The workspace file is read only after this dispose.
        TestApplication.dispose()
        val workspace = File(folder, ".idea/workspace.xml").readText()
        // Expects one "<line-breakpoint " and two "<breakpoint " tags. The trailing space keeps
        // longer tags that start the same way out of the count, and "<line-breakpoint " doesn't
        // contain "<breakpoint ".
        assertEquals(listOf("<line-breakpoint ", "<breakpoint ").map { Regex(it).findAll(workspace).count() }, listOf(1, 2))

        // the next start: the breakpoints are back, and those enabled reach the worker of a debug session
        StartedProcesses().use { processes ->
            TestApplication.boot()
            WiredProtocols { RdDispatcher(it) }.use { wire ->
                val project = openProjectOn(wire, boot = false, dir = folder)
                // The assertions below rely on the line breakpoint coming first, then the
                // exception breakpoints in the order they were added.
                val restored = XDebuggerManager.getInstance(project).breakpointManager.allBreakpoints
                // Each breakpoint appears as enabled, suspend policy, condition and line;
                // exception breakpoints have no line, hence the nulls.
                assertEquals(restored.map { listOf(it.isEnabled, it.suspendPolicy, it.conditionExpression?.expression, (it as? XLineBreakpoint<*>)?.line) },
                             listOf(listOf(true, SuspendPolicy.NONE, "i > 2", 1), listOf(true, SuspendPolicy.ALL, null, null), listOf(false, SuspendPolicy.ALL, null, null)))
                // drop(1) skips the line breakpoint, whose properties are of another class.
                assertEquals(restored.drop(1).map { (it.properties as DotNetExceptionBreakpointProperties).let { p -> listOf(p.exception, p.displayName(), p.justMyCode) } },
                             listOf(listOf("System.IO.IOException", "IOException", true), listOf("System.ArgumentException", "System.ArgumentException", false)))

                val debugging = wire.debugAssembly(processes, project, wire.wireSolution(project).second.solutions[1]!!)
                // The count is two, not three, because the disabled exception breakpoint is
                // restored but not sent to the worker.
                waitFor("the kept breakpoints on the worker") { debugging.breakpoints().size == 2 }
                val line = debugging.breakpoints().filterIsInstance<LineBreakpointModel>().single()
                // The hit count and its GreaterThan mode arrive as set, and NONE arrives as not
                // suspended.
                assertEquals(listOf(line.breakpointElements, line.condition, line.suspended, line.hitCount, line.hitCountMode),
                             listOf(listOf(BreakpointElement(source.path, 1, 0)), "i > 2", false, 3, BreakpointHitCountModeModel.GreaterThan))
                // Only the enabled exception breakpoint arrives, with just-my-code still on.
                assertEquals(debugging.breakpoints().filterIsInstance<ExceptionBreakpointModel>().map { listOf(it.exception, it.justMyCode, it.suspended) },
                             listOf(listOf("System.IO.IOException", true, true)))
            }
        }
    }

    /**
     * Keeps a line breakpoint and moves its file away. It then checks that a new session still
     * sends the breakpoint to the worker under the old path, and that the next dispose writes the
     * same range back.
     */
    @Test
    fun aKeptLineBreakpointWhoseFileHasMovedStillReachesTheWorkerAndKeepsItsRangeInTheWorkspace() {
        val folder = Files.createTempDirectory("breakpoints").toFile()
        val source = File(folder, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        TestApplication.boot()
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val project = openProjectOn(wire, boot = false, dir = folder)
            onUiThread { XDebuggerUtil.getInstance().toggleLineBreakpoint(project, XBreakpointUtil.breakpointTypes().filterIsInstance<DotNetLineBreakpointType>().single(), LocalFileSystem.getInstance().findFileByIoFile(source)!!, 1) }
        }
        TestApplication.dispose()
        // Snapshot of the offsets text written on the first dispose, compared whole at the end.
        val kept = keptRanges(folder)
        // "class A {\n" is 10 characters, so the second line starts at offset 10, and its 13
        // characters end at 23; only the digits are compared, ignoring tags and whitespace.
        assertEquals(kept.filter { it.isDigit() }, "1023")

        // the next start, with the file moved away: the breakpoint reaches the worker, and its range is kept again
        assertTrue(source.renameTo(File(folder, "Moved.cs")))
        StartedProcesses().use { processes ->
            TestApplication.boot()
            WiredProtocols { RdDispatcher(it) }.use { wire ->
                val project = openProjectOn(wire, boot = false, dir = folder)
                val debugging = wire.debugAssembly(processes, project, wire.wireSolution(project).second.solutions[1]!!)
                waitFor("the kept breakpoint on the worker") { debugging.breakpoints().isNotEmpty() }
                assertEquals((debugging.breakpoints().single() as LineBreakpointModel).breakpointElements, listOf(BreakpointElement(source.path, 1, 0)))
            }
        }
        TestApplication.dispose()
        // The range text matches the first start's, so the missing file neither dropped nor
        // changed it.
        assertEquals(keptRanges(folder), kept)
    }

    /**
     * A breakpoint in a file that exists only in memory reaches the worker under that file's path,
     * and saving the project still writes its range.
     */
    @Test
    fun aLineBreakpointInASourceNotOnDiskReachesTheWorkerAndItsRangeIsSaved() = debuggingAssembly { _, _, debugging ->
        val project = debugging.xSession.project
        // a source shown from memory, as a decompiled one
        val source = LightVirtualFile("Decompiled.cs", "class A {\n  void M() {}\n}\n")
        onUiThread { XDebuggerUtil.getInstance().toggleLineBreakpoint(project, XBreakpointUtil.breakpointTypes().filterIsInstance<DotNetLineBreakpointType>().single(), source, 1) }
        waitFor("the line breakpoint") { debugging.breakpoints().isNotEmpty() }
        assertEquals((debugging.breakpoints().single() as LineBreakpointModel).breakpointElements, listOf(BreakpointElement(source.path, 1, 0)))
        // Saving writes the workspace now, without disposing the application the debug session
        // runs in.
        onUiThread { project.save() }
        // The offsets are the same 10 and 23 as for a file on disk, since the text is the same.
        assertEquals(keptRanges(File(project.basePath!!)).filter { it.isDigit() }, "1023")
    }

    /** The start and end offsets of the line breakpoints kept in the workspace of the project in [folder]. */
    private fun keptRanges(folder: File) = Regex("<startOffsets>.*</endOffsets>", RegexOption.DOT_MATCHES_ALL).find(File(folder, ".idea/workspace.xml").readText())!!.value

    /**
     * Opens Run > View Breakpoints and adds an exception breakpoint through the class chooser the
     * backend answers. It sets that breakpoint's just-my-code box and condition and removes the
     * line breakpoint, checking the worker after each change. The timeout ends the test if a
     * dialog keeps it waiting.
     */
    @Test(timeOut = 60_000)
    fun viewBreakpointsInTheRunMenuAddsAnExceptionBreakpointOfTheChosenClassEditsItsFiltersAndRemovesALineBreakpointOnTheWorker() = debuggingAssembly { processes, wire, debugging ->
        val project = debugging.xSession.project
        // the backend answers the exception class chooser
        wire.wireSolution(project).second.solutions[1]!!.gotoModel.searchPopups.view(wire.lifetime) { lifetime, kind, popup ->
            @Suppress("UNCHECKED_CAST")
            popup.input.advise(lifetime) { input ->
                (popup.getItemsTask as ISignal<GotoResultList>).fire(GotoResultList(input.text, input.scope,
                    if (kind == GotoKind.GotoExceptionClass) listOf(SearchItemData("ArgumentException (in System)", ModelRichText(listOf(ModelRichString("System.ArgumentException"))), "mscorlib", null, 1)) else emptyList()))
            }
        }
        val source = File(processes.folder, "Program.cs").apply { writeText("class A {\n  void M() {}\n}\n") }
        onUiThread { XDebuggerUtil.getInstance().toggleLineBreakpoint(project, XBreakpointUtil.breakpointTypes().filterIsInstance<DotNetLineBreakpointType>().single(), LocalFileSystem.getInstance().findFileByIoFile(source)!!, 1) }
        waitFor("the line breakpoint") { debugging.breakpoints().any { it is LineBreakpointModel } }
        // Polls for the first showing window that matches, since dialogs and popups open
        // asynchronously.
        fun window(where: (Window) -> Boolean): Window {
            var window: Window? = null
            waitFor("the window") { window = Window.getWindows().firstOrNull { it.isShowing && where(it) }; window != null }
            return window!!
        }
        // Finds a showing button by its text; !! fails the test if there is none.
        fun Window.button(text: String) = find<AbstractButton>(this) { it.text == text && it.isShowing }!!

        // Run > View Breakpoints… (Ctrl+Shift+F8) lists the breakpoints by type
        val view = ActionManager.getInstance().getAction("ViewBreakpoints")
        // Non-popup groups are flattened because their actions show directly in the menu, while a
        // popup group stays one entry.
        fun flat(group: ActionGroup): List<Any> = group.getChildren(null).flatMap { if (it is ActionGroup && !it.isPopup) flat(it) else listOf(it) }
        assertTrue(view in flat(ActionManager.getInstance().getAction("RunMenu") as ActionGroup))
        assertEquals((view.shortcutSet.shortcuts.single() as KeyboardShortcut).firstKeyStroke, KeyStroke.getKeyStroke("ctrl shift F8"))
        // Queued with invokeLater because showing the dialog may keep the call from returning
        // until it closes; the test waits for the window instead.
        SwingUtilities.invokeLater { view.actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), DataContext { if (it == "project") project else null })) }
        val dialog = window { (it as? JDialog)?.title == "Breakpoints" }
        val tree = onUiThread { find<JTree>(dialog)!! }
        // The user object behind each visible row, either a breakpoint type for a group header or
        // a breakpoint.
        fun items() = onUiThread { (0 until tree.rowCount).map { (tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject } }
        assertEquals(items().map { (it as? com.intellij.xdebugger.breakpoints.XBreakpointType<*, *>)?.title ?: (it as XLineBreakpoint<*>).line },
                     listOf(".NET Line Breakpoints", 1, ".NET Exception Breakpoints"))

        // Add > .NET Exception Breakpoints: its class chooser lists the backend's classes for the typed text; OK adds the chosen one
        onUiThread { dialog.button("Add").doClick() }
        // Waits for the popup that offers the item, then picks the item from that window.
        val item = window { find<JMenuItem>(it) { item -> item.text == ".NET Exception Breakpoints" && item.isShowing } != null }.let { find<JMenuItem>(it) { item -> item.text == ".NET Exception Breakpoints" }!! }
        // Queued like the dialog, because the chooser it opens waits for input.
        SwingUtilities.invokeLater { item.doClick() }
        // Told apart from the Breakpoints dialog by its prompt label.
        val chooser = window { w -> w != dialog && find<JLabel>(w) { it.text == "Enter exception class name:" } != null }
        // The typed text becomes the popup's input, which the backend part above answers with one
        // class for the exception class kind.
        onUiThread { find<JTextField>(chooser)!!.text = "Argument" }
        waitFor("the backend's class") { onUiThread { find<JList<*>>(chooser)!!.model.size == 1 } }
        onUiThread { chooser.button("OK").doClick() }
        // The new breakpoint reaches the worker with just-my-code off.
        waitFor("the exception breakpoint on the worker") { debugging.breakpoints().filterIsInstance<ExceptionBreakpointModel>().map { it.exception to it.justMyCode } == listOf("System.ArgumentException" to false) }

        // the added breakpoint is chosen, with its enabled box, condition and filters; Remove takes the line breakpoint away
        waitFor("the added breakpoint chosen") {
            // Row 3 is the added breakpoint, after the line header, the line breakpoint and the
            // exception header.
            onUiThread { tree.selectionRows?.toList() == listOf(3) && ((items()[3] as XBreakpoint<*>).properties as DotNetExceptionBreakpointProperties).exception == "System.ArgumentException" }
        }
        onUiThread {
            // These edits apply to the chosen exception breakpoint before row 1, the line
            // breakpoint, is selected and removed.
            find<JCheckBox>(dialog) { it.text == "Only break on exceptions thrown from my code" }!!.isSelected = true
            (find<JLabel>(dialog) { it.text == "Condition:" }!!.labelFor as JTextField).text = "e.Message != null"
            tree.setSelectionRow(1)
            dialog.button("Remove").doClick()
        }
        // Three rows remain once the line breakpoint is gone.
        assertEquals(items().size, 3)
        waitFor("the worker's breakpoints changed") {
            // A line breakpoint left on the worker would map to null and fail the comparison, so
            // this also proves the removal.
            debugging.breakpoints().map { (it as? ExceptionBreakpointModel)?.let { e -> listOf(e.exception, e.justMyCode, e.condition) } } == listOf(listOf("System.ArgumentException", true, "e.Message != null"))
        }
        onUiThread { dialog.button("Done").doClick() }
        waitFor("the dialog to close") { !dialog.isShowing }
    }
}
