/*
 * Checks that a REPL host passes sent text to its console process, and that it replaces a console
 * whose process has died. CatHost records every runner it creates, so the test can count the
 * consoles the host started. CatRunner launches cat, which echoes its input back, so whatever
 * reaches the process shows up in the console's text. waitFor polls a condition every 20 ms for up
 * to 10 seconds, then asserts it.
 */
package com.jetbrains.rider.interactive

import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.idea.TestApplication
import com.intellij.openapi.project.Project
import com.jetbrains.rider.interactive.repl.hosting.AbstractReplConsoleRunner
import com.jetbrains.rider.interactive.repl.hosting.AbstractReplHost
import org.testng.Assert.assertEquals
import org.testng.Assert.assertNotSame
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterClass
import org.testng.annotations.Test
import java.nio.file.Files

class ReplHostTest {
    class CatRunner(project: Project) : AbstractReplConsoleRunner(project, "cat") {
        override fun createCommandLine() = GeneralCommandLine("cat")
    }

    class CatHost(project: Project) : AbstractReplHost(project) {
        val runners = mutableListOf<CatRunner>()
        /**
         * Each new runner is appended here, so runners.size counts the consoles made: one after
         * the first send, and two once the first process has been killed.
         */
        override fun createConsoleRunner(replHost: AbstractReplHost) = CatRunner(project).also { runners.add(it) }
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) Thread.sleep(20)
        // The condition is checked once more after the loop, so a timeout fails the test instead
        // of returning quietly.
        assertTrue(condition())
    }

    @AfterClass
    fun tearDown() = TestApplication.dispose()

    @Test
    fun sentTextReachesTheInterpreterAndADeadConsoleIsReplaced() {
        // a folder without a solution: the descriptor's solution-bound console filters stay out
        TestApplication.boot(descriptors = "host-test/plugin.xml")
        val host = CatHost(TestApplication.openProject(Files.createTempDirectory("repl").toFile()))

        host.sendToConsole("1 + 1", "print(1 + 1)")
        val first = host.runners.single()
        val console = first.console as ConsoleViewImpl
        // The test expects both arguments in the console text: the second echoed back by cat, and
        // the first on a line of its own.
        waitFor { console.text.contains("print(1 + 1)") }
        assertTrue(console.text.contains("1 + 1\n"))

        first.processHandler.destroyProcess()
        // Waits until the runner reports itself invalid, so that the next send meets a dead
        // console and has to make a new one.
        waitFor { !first.isValid }
        host.sendToConsole("x", "x")
        assertEquals(host.runners.size, 2)
        assertNotSame(host.runners[1], first)
    }
}
