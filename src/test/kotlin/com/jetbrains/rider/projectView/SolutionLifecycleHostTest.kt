package com.jetbrains.rider.projectView

import com.intellij.idea.TestApplication
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

class SolutionLifecycleHostTest {
    @Test
    fun typingGoesToTheBackendOnceItIsReadyAndFullStartupEndsWithItsReport() = withBackendStandIn {
        val sln = File(Files.createTempDirectory("sln").toFile(), "App.sln").apply { writeText("") }
        val project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml").project!!
        val host = SolutionLifecycleHost.getInstance(project)

        var error: Throwable? = null
        // A failure inside invokeAndWait would arrive wrapped, so it is caught as a Throwable on
        // the event thread and rethrown as it is on the test thread.
        SwingUtilities.invokeAndWait {
            error = runCatching {
                assertTrue(pumpMessages(30_000) { host.isBackendReadyForTypingActions() }, "backend ready for typing")
                host.waitFullStartup(30, false)
                assertTrue(host.isBackendLoaded().value)
            }.exceptionOrNull()
        }
        error?.let { throw it }
    }
}
