/*
 * Checks that the Unscramble action opens a "<Stacktrace>" console on the clipboard's stack trace,
 * links the frames where the wired backend's filter says, and sends a navigation point back when a
 * link is clicked. The test wires a project to an in-process backend, stubs the backend's
 * applyFilter call, records its navigate signal, and runs the action on the event thread. It then
 * finds the console among the project's run descriptors and shows the Run tool window in a frame
 * so the links are drawn. The frame is disposed in finally, and the application after each method.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.execution.clickLink
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.shownLinks
import com.intellij.execution.ui.RunContentManager
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.ide.CopyPasteManager
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.StackTraceHighlighter
import com.jetbrains.rider.model.StackTraceHyperlinkHighlighter
import com.jetbrains.rider.model.StackTraceNavigationPoint
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.stackTraceFilterProvider
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.model.wireSolution
import com.jetbrains.rider.settings.openProjectOn
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.datatransfer.StringSelection
import java.util.concurrent.CopyOnWriteArrayList
import javax.swing.JFrame
import javax.swing.SwingUtilities

class RiderAnalyzeStacktraceActionTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun unscrambleShowsTheCopiedStackTraceWithTheBackendsFrameLinksWhichNavigateWhenClicked() = WiredProtocols().use { wire ->
        val project = openProjectOn(wire)
        // Only the backend half of the wired solution is kept: it is where the filter call is
        // stubbed and the navigate signal is watched.
        val (_, back) = wire.wireSolution(project)
        // the backend's part: every "at " starts a link over the method that follows it
        (back.solutions[1]!!.stackTraceFilterProvider.applyFilter as RdCall<String, List<StackTraceHighlighter>>).set { text ->
            Regex("at (\\S+)").findAll(text).map { StackTraceHyperlinkHighlighter(true, 1L, "link", it.groups[1]!!.range.first, it.groups[1]!!.range.last + 1) }.toList()
        }
        // The navigate signal is handled through the protocol while the test thread polls the
        // list, so a concurrent list is used for the records.
        val navigations = CopyOnWriteArrayList<StackTraceNavigationPoint>()
        back.solutions[1]!!.stackTraceFilterProvider.navigate.advise(wire.lifetime) { navigations.add(it) }
        // Run over this whole string, the stub's regex yields two ranges, with exclusive ends from
        // range.last + 1: "Demo.Program.Run()" at 50 to 68 and "Demo.Program.Main()" at 75 to 94.
        // No other "at " occurs in the text.
        val text = "Unhandled exception. System.Exception: boom\n   at Demo.Program.Run()\n   at Demo.Program.Main()\n"
        // The action takes the stack trace to show from the clipboard, so the text goes there
        // first.
        CopyPasteManager.getInstance().setContents(StringSelection(text))

        // The context answers only the "project" key and gives null for every other id.
        val context = DataContext { id -> if (id == "project") project else null }
        // invokeAndWait runs the action on the event thread and returns only once it is done, so
        // the descriptor can be looked up straight after.
        SwingUtilities.invokeAndWait {
            ActionManager.getInstance().getAction("Unscramble").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), context))
        }
        // single fails if there is no "<Stacktrace>" descriptor or more than one.
        val descriptor = RunContentManager.getInstance(project).allDescriptors.single { it.displayName == "<Stacktrace>" }
        val console = descriptor.executionConsole as ConsoleViewImpl
        // The links come from a round trip to the backend, so the test polls until both exist.
        waitFor("the frame links") { console.hyperlinks.size == 2 }
        // The hyperlink list is not in document order here, so both sides are sorted, which puts
        // Main before Run.
        assertEquals(console.hyperlinks.map { console.text.substring(it.highlightStartOffset, it.highlightEndOffset) }.sorted(),
            listOf("Demo.Program.Main()", "Demo.Program.Run()"))

        // shown in the Run window, the console shows them as links, and a click on one asks the backend to navigate to it
        val window = onUiThread { JFrame().apply { contentPane = ToolWindowManager.getInstance(project).getToolWindow("Run")!!.component; setSize(600, 300); isVisible = true } }
        try {
            // Unlike the sorted check above, shownLinks is compared in document order, Run before
            // Main.
            waitFor("the links shown") { console.shownLinks() == listOf("Demo.Program.Run()", "Demo.Program.Main()") }
            console.clickLink("Demo.Program.Main()")
            waitFor("the navigation on the backend") { navigations.isNotEmpty() }
            // single also asserts that the one click produced exactly one navigation request.
            val point = navigations.single()
            // The hyperlink offsets are relative to the point's line. For the line "   at
            // Demo.Program.Main()" they are 6 and 25.
            assertEquals(point.line.substring(point.hyperlink.start, point.hyperlink.end), "Demo.Program.Main()")
        } finally {
            // Disposing in finally closes the frame even when a wait or an assertion fails.
            onUiThread { window.dispose() }
        }
    }
}
