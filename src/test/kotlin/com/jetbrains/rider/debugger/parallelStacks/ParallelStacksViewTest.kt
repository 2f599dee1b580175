/*
 * Tests the Parallel Stacks tab of a debug session against a hand-built execution context. Each
 * test sets two thread stacks, answers the context's computeFrames call with each stack's outer
 * frames, and then polls the tab's graph until the expected frame nodes appear. The first test
 * also puts the Debug tool window into a real frame, selects the tab, paints it and checks the
 * colours on screen. The second test makes one thread's frame request fail and checks that the
 * other thread is still drawn.
 */
package com.jetbrains.rider.debugger.parallelStacks

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.debugger.debuggingAssembly
import com.jetbrains.rider.debugger.stackFrame
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.debuggerWorker.ComputeFramesArg
import com.jetbrains.rider.model.debuggerWorker.ComputeFramesResult
import com.jetbrains.rider.model.debuggerWorker.ExecutionContextProxy
import com.jetbrains.rider.model.debuggerWorker.StackProxy
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Rectangle
import java.awt.Robot
import javax.swing.JFrame
import javax.swing.JTabbedPane
import javax.swing.RepaintManager

class ParallelStacksViewTest {
    /**
     * Disposes the test application after each method, so every test starts from a fresh boot.
     */
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun threadsSharingTheirOuterFramesShowAsOneNodeBelowTheirOwnFrames() = debuggingAssembly { _, _, debugging ->
        // the main thread stands in Main > Run > Work, the worker thread in Main > Run > Wait
        val stacks = listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Work")), StackProxy(8, "Worker", 2, stackFrame(3, "Wait")))
        // The context holds both stacks, but only their top frames; the rest arrive through
        // computeFrames.
        val context = ExecutionContextProxy(1, null, null, stacks, false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg ->
            val first = if (arg.stackId == 7) 1 else 4
            ComputeFramesResult(arg.stackId, true, listOf(stackFrame(first, "Run"), stackFrame(first + 1, "Main")))
        }
        debugging.session.executionContext.set(context)

        // the session's Parallel Stacks tab
        val view = find<ParallelStacksView.UpdatableGraph2DView>(debugging.xSession.runContentDescriptor.component)!!
        // Collects the frame data of every graph entry whose realizer is a FrameRealizer, skipping
        // all other entries.
        fun nodes() = view.graph.u().mapNotNull { (view.graph.c_7(it) as? FrameRealizer)?.data }
        // Three nodes are expected: Work and Wait, each the top of one thread, plus one Run > Main
        // node that both threads share.
        waitFor("the parallel stacks") { nodes().size == 3 }
        val nodes = nodes()
        // The shared node is the one that lists two stacks, and its frames run from the inner Run
        // to the outer Main.
        assertEquals(nodes.single { it.stacks.size == 2 }.frames.map { it.methodName }, listOf("Run", "Main"))
        assertEquals(nodes.filter { it.stacks.size == 1 }.map { it.title }.sorted(), listOf("Main thread", "Worker"))
        // Only the main thread's Work node is marked as the last active node, not the worker's
        // Wait node.
        assertEquals(nodes.filter { it.isLastActiveNode }.map { it.frames.single().methodName }, listOf("Work"))

        // the tab chosen in the Debug window is painted as the window paints its changes, without an error
        val project = debugging.xSession.project
        // The Debug tool window is put into a real visible 900x500 frame, because a component that
        // is not showing has no on-screen location to capture.
        val window = onUiThread { JFrame("Debug").apply { contentPane = ToolWindowManager.getInstance(project).getToolWindow("Debug")!!.component; setSize(900, 500); isVisible = true } }
        try {
            onUiThread {
                val tabs = find<JTabbedPane>(window) { it.isShowing && it.indexOfTab("Parallel Stacks") >= 0 }!!
                tabs.selectedIndex = tabs.indexOfTab("Parallel Stacks")
                window.validate()
                view.repaint()
                // Paints the dirty regions at once, so the screen capture below sees the tab
                // already drawn.
                RepaintManager.currentManager(view).paintDirtyRegions()
            }
            // on the screen: the view's background, the active node's border and the frames' text
            val shot = onUiThread { Robot().createScreenCapture(Rectangle(view.locationOnScreen, view.size)) }
            // Builds a count of pixels for each colour; the 0xFFFFFF mask drops alpha, so the
            // counts compare with the colour constants below.
            val colours = (0 until shot.width).flatMap { x -> (0 until shot.height).map { y -> shot.getRGB(x, y) and 0xFFFFFF } }.groupingBy { it }.eachCount()
            // The background must cover more than half the view; for example, an 800x400 view
            // needs more than 160000 background pixels.
            assertTrue(colours.getOrDefault(PARALLEL_STACKS_BACKGROUND_COLOR.rgb and 0xFFFFFF, 0) > shot.width * shot.height / 2, "background")
            // Both the active border colour and the text colour must cover more than 100 pixels
            // each.
            assertTrue(listOf(ACTIVE_FRAME_LINE_COLOR, COMMON_TEXT_COLOR).all { colours.getOrDefault(it.rgb and 0xFFFFFF, 0) > 100 }, "the active node's border and the frames' text")
        } finally {
            // The frame is disposed even when an assertion fails, so it does not outlive the test.
            onUiThread { window.dispose() }
        }
    }

    @Test
    fun aThreadWhoseFramesTheWorkerCannotComputeLeavesTheOtherThreadsShown() = debuggingAssembly { _, _, debugging ->
        val stacks = listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Work")), StackProxy(8, "Worker", 2, stackFrame(3, "Wait")))
        val context = ExecutionContextProxy(1, null, null, stacks, false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg ->
            if (arg.stackId == 8) error("The thread has exited")
            ComputeFramesResult(arg.stackId, true, listOf(stackFrame(1, "Run"), stackFrame(2, "Main")))
        }
        debugging.session.executionContext.set(context)

        val view = find<ParallelStacksView.UpdatableGraph2DView>(debugging.xSession.runContentDescriptor.component)!!
        fun nodes() = view.graph.u().mapNotNull { (view.graph.c_7(it) as? FrameRealizer)?.data }
        // Waits only until some node appears; the assertion below then requires exactly one.
        waitFor("the parallel stacks") { nodes().isNotEmpty() }
        // With no second thread to share frames with, the main thread's Work, Run and Main all
        // stay in a single node titled Main thread.
        assertEquals(nodes().map { it.title to it.frames.map { f -> f.methodName } }, listOf("Main thread" to listOf("Work", "Run", "Main")))
    }
}
