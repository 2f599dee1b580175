/*
 * Checks that RiderHeavyExceptionFilter places the backend's highlighter ranges at console offsets
 * shifted by where the text starts. It builds front and back solution models on one wire without a
 * project and puts a solution on the back under key 1. It waits for that solution to reach the
 * front, stubs applyFilter to link the method after each "at ", and runs the filter against a
 * proxied Project and highlighter host. Every method of both proxies returns null.
 */
package com.jetbrains.rider.stacktrace

import com.intellij.execution.filters.FilterMixin
import com.intellij.openapi.editor.impl.DocumentImpl
import com.jetbrains.rider.daemon.HighlighterRegistrationHost
import com.jetbrains.rider.framework.impl.RdCall
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.Solution
import com.jetbrains.rider.model.SolutionModel
import com.jetbrains.rider.model.StackTraceHighlighter
import com.jetbrains.rider.model.StackTraceHyperlinkHighlighter
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.model.stackTraceFilterProvider
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import java.lang.reflect.Proxy

class RiderHeavyExceptionFilterTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    @Test
    fun aPastedStackTraceGetsTheBackendsFrameLinksAtTheirConsoleOffsets() = WiredProtocols().use { wire ->
        TestApplication.boot()
        val front = onUiThread { SolutionModel.create(wire.lifetime, wire.front) }
        val back = SolutionModel.create(wire.lifetime, wire.back)
        val backSolution = Solution(RdOpenExistingSolution("/work/Demo.sln", false))
        back.solutions[1] = backSolution
        // The solution put on the back reaches the front asynchronously, and the filter below
        // reads its provider from front.solutions[1].
        waitFor("the solution") { front.solutions[1] != null }
        // the backend's part: every "at " starts a link over the method that follows it
        (backSolution.stackTraceFilterProvider.applyFilter as RdCall<String, List<StackTraceHighlighter>>).set { text ->
            Regex("at (\\S+)").findAll(text).map { StackTraceHyperlinkHighlighter(true, 1L, "link", it.groups[1]!!.range.first, it.groups[1]!!.range.last + 1) }.toList()
        }
        // The proxy answers every call with null, so the filter runs without a real registration
        // host.
        val host = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(HighlighterRegistrationHost::class.java)) { _, _, _ -> null } as HighlighterRegistrationHost
        val filter = RiderHeavyExceptionFilter(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(com.intellij.openapi.project.Project::class.java)) { _, _, _ -> null } as com.intellij.openapi.project.Project, host, front.solutions[1]!!.stackTraceFilterProvider)

        val text = "Unhandled exception. System.Exception: boom\n   at Demo.Program.Run()\n   at Demo.Program.Main()\n"
        val highlights = mutableListOf<FilterMixin.AdditionalHighlight>()
        // Under the FilterMixin contract, 1000 is the document's start offset in the console and 0
        // its start line. Highlights are expected at text offset plus 1000: Run's 50 to 68 becomes
        // 1050 to 1068.
        filter.applyHeavyFilter(DocumentImpl(text), 1000, 0, { highlights.add(it) })

        // Subtracting the 1000 start offset again maps each result back into the text, so the
        // expected strings can be cut out of it directly.
        val links = highlights.flatMap { it.resultItems }.map { text.substring(it.highlightStartOffset - 1000, it.highlightEndOffset - 1000) }
        // Results come in document order, Run's frame before Main's.
        assertEquals(links, listOf("Demo.Program.Run()", "Demo.Program.Main()"))
    }
}
