package backend

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.project.ProjectManager
import com.intellij.ui.components.JBList
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.actions.projectTemplating.RiderProjectTemplate
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.awt.Window
import java.io.File
import java.nio.file.Files
import javax.swing.JButton
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JTextField
import javax.swing.Timer

class BackendTemplatesTest {
    private fun labels(root: java.awt.Component): List<String> =
        listOfNotNull((root as? JLabel)?.text, (root as? JButton)?.let { "${it.text}:${it.isEnabled}" }) + (root as? java.awt.Container)?.components.orEmpty().flatMap { labels(it) }
    @Test
    fun theNewSolutionWizardCreatesTheSolutionOfTheBackendsTemplateOnDiskAndOpensIt() = withBackendStandIn {
        TestApplication.boot(descriptors = "META-INF/plugin.xml")
        val dir = Files.createTempDirectory("new").toFile()
        var failure: Throwable? = null
        onUiThread {
            // fills in the wizard once it shows the backend's template and presses Create; gives up (closing it) after ten seconds
            val deadline = System.currentTimeMillis() + 10_000
            val answer = Timer(100, null)
            answer.addActionListener {
                val dialog = Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing } ?: return@addActionListener
                val list = find<JBList<*>>(dialog)
                val template = list?.let { (0 until it.model.size).map { i -> it.model.getElementAt(i) as RiderProjectTemplate } }.orEmpty().firstOrNull { it.name == "Console Application" }
                if (template == null && System.currentTimeMillis() < deadline) return@addActionListener
                answer.stop()
                failure = runCatching {
                    list!!.setSelectedValue(checkNotNull(template) { "no backend template" }, true)
                    fun field(label: String) = find<JLabel>(dialog) { it.text == label }!!.let { it.parent.components[it.parent.components.indexOf(it) + 1] }
                    (field("Solution name:") as JTextField).text = "Demo"
                    (field("Project name:") as JTextField).text = "Tool"
                    find<JTextField>(field("Solution directory:"))!!.text = dir.path
                    find<JButton>(dialog) { it.getClientProperty("DefaultAction") == true }!!.doClick()
                    check(!dialog.isShowing) { "the wizard stays open: " + labels(dialog) }
                }.exceptionOrNull()
                if (dialog.isShowing) dialog.dispose()
            }
            answer.start()
            ActionManager.getInstance().getAction("NewSolutionAction").actionPerformed(AnActionEvent.createFromDataContext("WelcomeScreen", Presentation(), SimpleDataContext.getProjectContext(null)))
        }
        failure?.let { throw it }
        assertTrue(File(dir, "Demo/Demo.sln").isFile)
        assertTrue(File(dir, "Demo/Tool/Tool.csproj").isFile)
        waitFor("the new solution") { onUiThread { ProjectManager.getInstance().openProjects.isNotEmpty() } }
        solutionExplorer(onUiThread { ProjectManager.getInstance().openProjects.single() }).waitShows("Demo (1 project)", " Tool", "  Program.cs")
    }
}
