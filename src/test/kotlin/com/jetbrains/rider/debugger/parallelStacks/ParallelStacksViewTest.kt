package com.jetbrains.rider.debugger.parallelStacks

import com.intellij.idea.TestApplication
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
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class ParallelStacksViewTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun threadsSharingTheirOuterFramesShowAsOneNodeBelowTheirOwnFrames() = debuggingAssembly { _, _, debugging ->
        // the main thread stands in Main > Run > Work, the worker thread in Main > Run > Wait
        val stacks = listOf(StackProxy(7, "Main thread", 1, stackFrame(0, "Work")), StackProxy(8, "Worker", 2, stackFrame(3, "Wait")))
        val context = ExecutionContextProxy(1, null, null, stacks, false)
        (context.computeFrames as RdCall<ComputeFramesArg, ComputeFramesResult>).set { arg ->
            val first = if (arg.stackId == 7) 1 else 4
            ComputeFramesResult(arg.stackId, true, listOf(stackFrame(first, "Run"), stackFrame(first + 1, "Main")))
        }
        debugging.session.executionContext.set(context)

        // the session's Parallel Stacks tab
        val view = find<ParallelStacksView.UpdatableGraph2DView>(debugging.xSession.runContentDescriptor.component)!!
        fun nodes() = view.graph.u().mapNotNull { (view.graph.c_7(it) as? FrameRealizer)?.data }
        waitFor("the parallel stacks") { nodes().size == 3 }
        val nodes = nodes()
        assertEquals(nodes.single { it.stacks.size == 2 }.frames.map { it.methodName }, listOf("Run", "Main"))
        assertEquals(nodes.filter { it.stacks.size == 1 }.map { it.title }.sorted(), listOf("Main thread", "Worker"))
        assertEquals(nodes.filter { it.isLastActiveNode }.map { it.frames.single().methodName }, listOf("Work"))
    }
}
