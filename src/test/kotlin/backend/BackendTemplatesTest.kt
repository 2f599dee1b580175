package backend

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.test.scriptingApi.createSolutionFromTemplate
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

class BackendTemplatesTest {
    @Test
    fun aSolutionCreatedFromTheBackendsTemplateIsWrittenToDiskAndOpened() = withBackendStandIn {
        TestApplication.boot(descriptors = "META-INF/plugin.xml")
        val dir = Files.createTempDirectory("new").toFile()
        val project = onUiThread { createSolutionFromTemplate("console", "Tool", dir, false) }!!
        assertTrue(File(dir, "Tool.sln").isFile)
        assertTrue(File(dir, "Tool/Tool.csproj").isFile)
        solutionExplorer(project).waitShows("Tool (1 project)", " Tool", "  Program.cs")
    }
}
