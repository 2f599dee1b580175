package com.jetbrains.rider.build

import com.intellij.idea.TestApplication
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.SwingUtilities

class BuildHostTest {
    @Test
    fun aBuildRequestReportsTheBackendsResultAndOneRequestWaitsAtATime() = withBackendStandIn {
        val dir = Files.createTempDirectory("sln").toFile()
        val sln = File(dir, "App.sln").apply { writeText("") }
        val project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml").project!!
        val host = project.getComponent(BuildHost::class.java)

        var error: Throwable? = null
        SwingUtilities.invokeAndWait {
            error = runCatching {
                assertTrue(pumpMessages(30_000) { host.ready.value }, "backend offers builds")
                val results = ArrayList<BuildResultKind>()
                assertTrue(host.requestBuild(BuildParameters(BuildTarget(), listOf(File(dir, "Missing.csproj").path))) { results.add(it) })
                assertFalse(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) }, "a second request waits for the first")
                assertTrue(pumpMessages(10_000) { results.isNotEmpty() })
                assertEquals(results, listOf(BuildResultKind.Failed))
                assertTrue(File(host.lastBuildLog.value).readText().contains("Missing.csproj"))
                assertTrue(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) })
                assertTrue(pumpMessages(10_000) { results.size == 2 })
                assertEquals(results[1], BuildResultKind.Successful)
            }.exceptionOrNull()
        }
        error?.let { throw it }
    }
}
