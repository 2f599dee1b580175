/*
 * Provides writeDemo and openDemo, the fixtures the backend tests here share, and checks the
 * solution model that the backend publishes for the demo. writeDemo writes a small solution to a
 * new temporary folder; openDemo boots the test application on it and returns the project. Each
 * test opens the demo inside withBackendStandIn and then checks one aspect: the explorer's rows,
 * the framework's startup wait, the change log on reopen, run configuration and runtime
 * resolution, or the answers behind some menus.
 */
package backend

import com.intellij.execution.RunManager
import com.intellij.execution.configurations.GeneralCommandLine
import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.LocalFileSystem
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.debugger.actions.RiderAttachToLocalProcessAction
import com.jetbrains.rider.debugger.attach.MsNetLocalAttachDebugger
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.model.RunnableProjectKind
import com.jetbrains.rider.model.runnableProjectsModel
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNode
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.withBackendStandIn
import com.jetbrains.rider.run.configurations.project.DotNetProjectConfiguration
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.settings.find
import com.jetbrains.rider.test.framework.waitForBackendWillBeLoaded
import com.jetbrains.rider.test.framework.waitForFullStartup
import com.jetbrains.rider.unitTesting.unitTestTab
import com.jetbrains.rider.util.idea.pumpMessages
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.Test
import java.io.File
import java.nio.file.Files
import javax.swing.JLabel
import javax.swing.tree.DefaultMutableTreeNode

/**
 * Demo.sln in a new folder: project App (App/App.csproj with Program.cs and Sub/Util.cs) and a solution folder Items
 * holding project Lib (Lib/Lib.csproj), nested there by the .sln's NestedProjects.
 */
fun writeDemo(): File {
    // A new temporary folder on every call, so each test works on its own copy.
    val dir = Files.createTempDirectory("demo").toFile()
    File(dir, "App/Sub").mkdirs()
    File(dir, "App/App.csproj").writeText("<Project Sdk=\"Microsoft.NET.Sdk\" />")
    File(dir, "App/Program.cs").writeText("class Program {}")
    File(dir, "App/Sub/Util.cs").writeText("class Util {}")
    File(dir, "Lib").mkdirs()
    File(dir, "Lib/Lib.csproj").writeText("<Project Sdk=\"Microsoft.NET.Sdk\" />")
    // In the .sln, App has id 1111…, the solution folder Items 2222…, and Lib 3333…;
    // NestedProjects puts Lib under Items.
    return File(dir, "Demo.sln").apply {
        // trimMargin removes everything up to and including each "|", keeping the tabs after it
        // that indent the Global sections.
        writeText("""
            |Microsoft Visual Studio Solution File, Format Version 12.00
            |Project("{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}") = "App", "App\App.csproj", "{11111111-1111-1111-1111-111111111111}"
            |EndProject
            |Project("{2150E333-8FDC-42A3-9474-1A3956D46DE8}") = "Items", "Items", "{22222222-2222-2222-2222-222222222222}"
            |EndProject
            |Project("{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}") = "Lib", "Lib\Lib.csproj", "{33333333-3333-3333-3333-333333333333}"
            |EndProject
            |Global
            |	GlobalSection(NestedProjects) = preSolution
            |		{33333333-3333-3333-3333-333333333333} = {22222222-2222-2222-2222-222222222222}
            |	EndGlobalSection
            |EndGlobal
            |""".trimMargin())
    }
}

/** Boots the host on [sln] with the backend stand-in (inside [withBackendStandIn]). */
fun openDemo(sln: File): Project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml").project!!

/** The solution model the backend that the program starts publishes for a solution on disk. */
class BackendSolutionModelTest {
    @Test
    fun theSolutionExplorerShowsTheSolutionFoldersAndProjectsOfTheSlnAndTheFilesInTheirFolders() = withBackendStandIn {
        val project = openDemo(writeDemo())
        val pane = solutionExplorer(project)
        pane.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Program.cs")
        // the solution's node opens by itself, so its projects are seen at once
        val rows = onUiThread { (0 until pane.tree.rowCount).map { ((pane.tree.getPathForRow(it).lastPathComponent as DefaultMutableTreeNode).userObject as? ISolutionExplorerNode)?.getName() } }
        assertEquals(rows.filterNotNull(), listOf("Demo (2 projects)", "Items", "App"))
    }

    @Test
    fun theTestFrameworksOpenWaitEndsOnceNuGetAndTheFileSystemTrackerAreReady() = withBackendStandIn {
        val project = openDemo(writeDemo())
        // Returning without failing means the wait ended.
        onUiThread { waitForBackendWillBeLoaded(project, 30, 30) }
    }

    @Test
    fun reopeningTheSolutionOpensTheLogOfTheProjectModelChangesSinceItsLastLoad() = withBackendStandIn {
        val sln = writeDemo()
        val project = openDemo(sln)
        onUiThread { waitForFullStartup(project, false) }
        // The file is added after the first full load, so it counts as a change since that load.
        File(sln.parentFile, "App/Added.cs").writeText("")
        val reopen = ActionManager.getInstance().getAction("RiderReopenSolutionAction")
        val log = onUiThread {
            reopen.actionPerformed(AnActionEvent.createFromDataContext("test", Presentation(), SimpleDataContext.getProjectContext(project)))
            // Reopening leaves exactly one open project, which is where the log is opened.
            val reopened = ProjectManager.getInstance().openProjects.single()
            // pumpMessages keeps UI events flowing for up to 30 seconds while waiting on the UI
            // thread; otherwise the reopen could not progress.
            assertTrue(pumpMessages(30_000) { FileEditorManager.getInstance(reopened).openFiles.isNotEmpty() }, "the log is opened")
            FileEditorManager.getInstance(reopened).openFiles.single()
        }
        // The log's whole text is the single change, the added project file with its absolute
        // path.
        assertEquals(String(log.contentsToByteArray()), "Added ProjectFile ${File(sln.parentFile, "App/Added.cs").path}")
    }

    @Test
    fun aConsoleProjectGetsTheDefaultRunConfigurationAndTheMonoOnTheBackendsPath() = withBackendStandIn {
        val bin = Files.createTempDirectory("bin").toFile()
        // A copy of echo named mono in a new folder stands at the front of the backend's PATH.
        val mono = File(bin, "mono").apply { File("/bin/echo").copyTo(this); setExecutable(true) }
        System.setProperty(RiderEnvironment.backendCommandProperty, "/usr/bin/env PATH=$bin:${System.getenv("PATH")} ${System.getProperty(RiderEnvironment.backendCommandProperty)}")
        val sln = writeDemo()
        // Output type Exe with target framework net461 makes App a console project.
        File(sln.parentFile, "App/App.csproj").writeText("<Project Sdk=\"Microsoft.NET.Sdk\"><PropertyGroup><OutputType>Exe</OutputType><TargetFramework>net461</TargetFramework></PropertyGroup></Project>")
        val project = openDemo(sln)
        onUiThread { waitForFullStartup(project, false) }
        val runManager = RunManager.getInstance(project)
        // The backend must select a project run configuration by itself.
        waitFor("the default configuration") { runManager.selectedConfiguration?.configuration is DotNetProjectConfiguration }
        // App is the only runnable project; it is a Console project, and its output is
        // App/bin/Debug/net461/App.exe.
        assertEquals(project.solution.runnableProjectsModel.projects.valueOrNull?.map { it.kind to it.projectOutputs.single().exePath },
            listOf(RunnableProjectKind.Console to File(sln.parentFile, "App/bin/Debug/net461/App.exe").path))
        val runtime = project.getComponent(RiderDotNetActiveRuntimeHost::class.java).getCurrentDotNetRuntime(false)!!
        // Patching the command line replaces its executable with the mono found on the backend's
        // PATH.
        assertEquals(GeneralCommandLine("App.exe").also { runtime.patchRunCommandLine(it) }.exePath, mono.path)
    }

    @Test
    fun theFirstConfigurationOfTheSlnIsActiveInARunConfigurationsArgumentsAndOutput() = withBackendStandIn {
        val sln = writeDemo()
        // Inserts a SolutionConfigurationPlatforms section that lists Release before Debug, so
        // Release is the first configuration.
        sln.writeText(sln.readText().replace("Global\n", "Global\n\tGlobalSection(SolutionConfigurationPlatforms) = preSolution\n\t\tRelease|Any CPU = Release|Any CPU\n\t\tDebug|Any CPU = Debug|Any CPU\n\tEndGlobalSection\n"))
        File(sln.parentFile, "App/App.csproj").writeText("<Project Sdk=\"Microsoft.NET.Sdk\"><PropertyGroup><OutputType>Exe</OutputType><TargetFramework>net461</TargetFramework></PropertyGroup></Project>")
        val project = openDemo(sln)
        val runManager = RunManager.getInstance(project)
        waitFor("the default configuration") { runManager.selectedConfiguration?.configuration is DotNetProjectConfiguration }
        val parameters = (runManager.selectedConfiguration!!.configuration as DotNetProjectConfiguration).parameters
        // the project and arguments as the configuration's editor sets them
        parameters.projectFilePath = File(sln.parentFile, "App/App.csproj").path
        // $(ConfigurationName) must expand to the active configuration, giving --mode=Release.
        parameters.programParameters = "--mode=\$(ConfigurationName)"
        val executable = onUiThread { parameters.toDotNetExecutable() }
        assertEquals(executable.programParameters, listOf("--mode=Release"))
        // The exe path follows the same configuration: App/bin/Release/net461/App.exe.
        assertEquals(executable.exePath, File(sln.parentFile, "App/bin/Release/net461/App.exe").path)
    }

    @Test
    fun theCallsOfTheFramesMenusAreAnsweredAtOnce() = withBackendStandIn {
        val sln = writeDemo()
        val project = openDemo(sln)
        onUiThread { waitForFullStartup(project, false) }
        // Unit Tests: ready
        waitFor("unit testing ready") { onUiThread { find<JLabel>(unitTestTab(project, "Explorer")) { it.text == "Unit testing is not ready yet" }?.isVisible == false } }
        // Code > Silent Code Cleanup: the backend's profile strips the trailing whitespace
        val program = File(sln.parentFile, "App/Program.cs").apply { writeText("class Program {}  \n") }
        // The action is fired with a project data context, as from the main menu.
        onUiThread { ActionManager.getInstance().getAction("SilentCodeCleanup").actionPerformed(AnActionEvent.createFromDataContext("MainMenu", Presentation(), SimpleDataContext.getProjectContext(project))) }
        // Only the two trailing spaces are removed; the newline stays.
        waitFor("the cleanup") { program.readText() == "class Program {}\n" }
        // Tools > Internal Tools > text controls dump: the editor opened on the front end
        onUiThread { FileEditorManager.getInstance(project).openFile(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(program)!!, true) }
        // The dump of backend editors must start with the document opened on the front end.
        waitFor("the text control") { onUiThread { (TextControlHost.getInstance(project) as TextControlHost).dumpBackendEditors(false) }.startsWith("Document Program.cs") }
        // Run > Attach to Process...: a running mono is a .NET process
        val mono = File(Files.createTempDirectory("bin").toFile(), "mono").apply { File("/bin/sleep").copyTo(this); setExecutable(true) }
        // A copy of sleep named mono keeps a mono process running for 30 seconds.
        val process = ProcessBuilder(mono.path, "30").start()
        try {
            // Only the attach items for this pid are kept.
            val attach = RiderAttachToLocalProcessAction.collectAttachItems(project).filter { it.process.pid == process.pid().toInt() }
            // At least one of those items must use the .NET attach debugger; the failure message
            // lists the debuggers' display names.
            assertTrue(attach.any { it.debugger is MsNetLocalAttachDebugger }, "attach items ${attach.map { it.debugger.debuggerDisplayName }}")
        } finally {
            // Runs even when the assertion fails, so the process never outlives the test.
            process.destroy()
        }
    }
}
