package backend

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.ProjectManager
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.createFromConsoleTemplate
import com.jetbrains.rider.projectView.fieldAfter
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.JTextField

class BackendTemplatesTest {
    @Test
    fun theNewSolutionWizardCreatesTheSolutionOfTheBackendsTemplateOnDiskAndOpensItWithItsProgram() = withBackendStandIn {
        TestApplication.boot(descriptors = "META-INF/plugin.xml")
        val dir = Files.createTempDirectory("new").toFile()
        createFromConsoleTemplate({
            ActionManager.getInstance().getAction("NewSolutionAction").actionPerformed(AnActionEvent.createFromDataContext("WelcomeScreen", Presentation(), SimpleDataContext.getProjectContext(null)))
        }) { dialog ->
            (dialog.fieldAfter("Solution name:") as JTextField).text = "Demo"
            (dialog.fieldAfter("Project name:") as JTextField).text = "Tool"
            find<JTextField>(dialog.fieldAfter("Solution directory:"))!!.text = dir.path
        }
        assertTrue(File(dir, "Demo/Demo.sln").isFile)
        assertTrue(File(dir, "Demo/Tool/Tool.csproj").isFile)
        waitFor("the new solution") { onUiThread { ProjectManager.getInstance().openProjects.isNotEmpty() } }
        val project = onUiThread { ProjectManager.getInstance().openProjects.single() }
        solutionExplorer(project).waitShows("Demo (1 project)", " Tool", "  Program.cs")
        // the template's file to open
        waitFor("Program.cs open") { onUiThread { FileEditorManager.getInstance(project).selectedFiles.map { it.path } } == listOf(File(dir, "Demo/Tool/Program.cs").path) }
    }
}
