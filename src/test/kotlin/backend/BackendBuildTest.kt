package backend

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.project.Project
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.build.BuildParameters
import com.jetbrains.rider.model.BuildResultKind
import com.jetbrains.rider.model.BuildTarget
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.withBackendStandIn
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files

/** Builds of a solution whose .sln lists a project whose file is missing, on the backend the program starts. */
class BackendBuildTest {
    private lateinit var missingProject: File

    private fun openSolutionWithAMissingProject(): Project {
        val dir = Files.createTempDirectory("sln").toFile()
        missingProject = File(dir, "App/App.csproj")
        val sln = File(dir, "Demo.sln").apply { writeText("Project(\"{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}\") = \"App\", \"App\\App.csproj\", \"{11111111-1111-1111-1111-111111111111}\"\nEndProject\n") }
        val project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml").project!!
        waitFor("builds offered") { onUiThread { project.getComponent(BuildHost::class.java).ready.value } }
        return project
    }

    @Test
    fun theSolutionsBuildFailsAndItsLogNamesTheMissingFile() = withBackendStandIn {
        val project = openSolutionWithAMissingProject()
        val host = project.getComponent(BuildHost::class.java)
        val results = ArrayList<BuildResultKind>()
        onUiThread { assertTrue(host.requestBuild(BuildParameters(BuildTarget(), emptyList())) { results.add(it) }) }
        waitFor("the result") { onUiThread { results.isNotEmpty() } }
        assertEquals(results, listOf(BuildResultKind.Failed))
        assertTrue(File(host.lastBuildLog.value).readText().contains("error: The project file $missingProject does not exist"))
    }
}
