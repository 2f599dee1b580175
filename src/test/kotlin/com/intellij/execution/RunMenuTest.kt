package com.intellij.execution

import backend.writeDemo
import com.intellij.execution.impl.ConsoleViewImpl
import com.intellij.execution.ui.RunContentManager
import com.intellij.ide.BrowserUtil
import com.intellij.idea.TestApplication
import com.intellij.idea.clickAt
import com.intellij.idea.onUiThread
import com.intellij.idea.recordingBrowser
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.ActionPlaces
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.Presentation
import com.intellij.openapi.project.Project
import com.intellij.openapi.ui.Messages
import com.intellij.openapi.wm.ToolWindowManager
import com.jetbrains.rider.RiderEnvironment
import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.model.*
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.run.configurations.dotNetExe.DotNetExeConfiguration
import com.jetbrains.rider.run.closeErrorDialog
import com.jetbrains.rider.run.onDispatchedSolution
import com.jetbrains.rider.runtime.RiderDotNetActiveRuntimeHost
import com.jetbrains.rider.util.reactive.IMutableViewableMap
import com.jetbrains.rider.util.reactive.IOptProperty
import com.jetbrains.rider.run.useBackendStandIn
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Window
import java.io.File
import java.nio.file.Files
import javax.swing.AbstractButton
import javax.swing.JButton
import javax.swing.JComboBox
import javax.swing.JDialog
import javax.swing.JLabel
import javax.swing.JMenuItem
import javax.swing.JTabbedPane
import javax.swing.JTextField
import javax.swing.SwingUtilities

/** The Run menu (Edit Configurations…, then Run) and the Solution Explorer's context menu (Run of the selected node). */
class RunMenuTest {
    /**
     * This runs after every test, whether the test passed or failed.
     */
    @AfterMethod
    fun tearDown() {
        // the backend stand-in ends with the test, before its solution is closed: nobody is asked about its "unexpected" exit
        val answer = Messages.setTestDialog { 0 }
        try {
            closeBackendStandIn()
            waitFor("the backend's exit") { ProcessHandle.current().children().noneMatch { it.isAlive } }
            // Two empty invokeAndWait calls flush the event queue, including events queued while
            // the first pass was being handled.
            repeat(2) { SwingUtilities.invokeAndWait {} }
        } finally {
            Messages.setTestDialog(answer)
        }
    }

    /** Performs the registered action as a menu does, with the project (or the given context) as its data context. */
    private fun perform(project: Project, id: String) = perform(DataContext { if (it == "project") project else null }, id)

    /**
     * invokeLater returns at once. Results are therefore waited for afterwards, whether the action
     * opens a modal dialog or not.
     */
    private fun perform(context: DataContext, id: String) = SwingUtilities.invokeLater {
        ActionManager.getInstance().getAction(id).actionPerformed(AnActionEvent.createFromDataContext(ActionPlaces.MAIN_MENU, Presentation(), context))
    }

    private fun window(what: String, where: (Window) -> Boolean): Window {
        var window: Window? = null
        // window keeps the last window found, so the !! after waitFor cannot fail once the wait
        // returns.
        waitFor(what) { window = Window.getWindows().firstOrNull { it.isShowing && where(it) }; window != null }
        return window!!
    }

    /**
     * Clicks the first showing button with exactly that text; the !! throws if there is none.
     */
    private fun Window.click(text: String) = onUiThread { find<AbstractButton>(this) { it.text == text && it.isShowing }!!.doClick() }

    /**
     * Takes the component registered for the label with exactly this text, and uses it if it is a
     * text field, or else the first text field inside it.
     */
    private fun Window.field(label: String) = find<JLabel>(this) { it.text == label }!!.labelFor.let { it as? JTextField ?: find<JTextField>(it)!! }

    /** Opens Edit Configurations…, lets [edit] change what it shows and closes it with OK. */
    private fun editConfigurations(project: Project, edit: (Window) -> Unit) {
        perform(project, "editRunConfigurations")
        val dialog = window("the configurations dialog") { it is JDialog && it.title == "Run/Debug Configurations" }
        edit(dialog)
        dialog.click("OK")
        // The dialog is waited on until it closes, so the next step sees the saved configuration.
        waitFor("the dialog to close") { !dialog.isShowing }
    }

    /** Adds a Native Executable configuration in Edit Configurations…, its fields (by their labels) filled in. */
    private fun addNativeExecutable(project: Project, vararg fields: Pair<String, String>) = editConfigurations(project) { dialog ->
        dialog.click("Add New Configuration")
        // The list of configuration types opens in a window of its own, found by its showing
        // Native Executable menu item.
        val type = window("the configuration types") { find<JMenuItem>(it) { item -> item.text == "Native Executable" && item.isShowing } != null }
        type.click("Native Executable")
        // The type's editor is ready once its "Exe path:" label exists.
        waitFor("its editor") { find<JLabel>(dialog) { it.text == "Exe path:" } != null }
        // Fields are filled on the UI thread, in the order they were given.
        onUiThread { fields.forEach { (label, text) -> dialog.field(label).text = text } }
    }

    /**
     * Boots on an empty App.sln in a new temporary directory and with a frame, so the Run window
     * can be checked against the main frame.
     */
    private fun bootOnNewSolution() = TestApplication.boot(File(Files.createTempDirectory("sln").toFile(), "App.sln").apply { writeText("") }.path, frame = true)

    @Test
    fun aConfigurationMadeInEditConfigurationsIsCheckedBeforeItRunsAndItsConsoleShowsItsOutput() {
        useBackendStandIn()
        val app = bootOnNewSolution()
        val project = app.project!!
        // No exe path is given yet. The arguments carry the text and URL that the console is
        // checked for later.
        addNativeExecutable(project, "Name:" to "Echo", "Program arguments:" to "hello from App, see http://127.0.0.1:8193/help")
        // The configuration just added is the selected one, so the Run action runs it.
        assertEquals(RunManager.getInstance(project).selectedConfiguration!!.name, "Echo")

        // without an exe path the check fails: Run tells the user why and starts nothing
        perform(project, "Run")
        // The argument is the start of the expected error text.
        closeErrorDialog("Invalid exe path: ")
        // The failed check left no run content behind.
        assertTrue(RunContentManager.getInstance(project).allDescriptors.isEmpty())

        // /bin/echo prints its arguments, which gives the console output to look for.
        editConfigurations(project) { dialog -> onUiThread { dialog.field("Exe path:").text = "/bin/echo" } }
        perform(project, "Run")
        waitFor("the run") { RunContentManager.getInstance(project).allDescriptors.isNotEmpty() }
        val descriptor = RunContentManager.getInstance(project).allDescriptors.single()
        waitFor("the output in its console") { (descriptor.executionConsole as ConsoleViewImpl).text.contains("hello from App") }
        onUiThread {
            val run = ToolWindowManager.getInstance(project).getToolWindow("Run")!!
            // The Run window's selected content is this run's component, in the main frame, with
            // its tab showing.
            assertEquals(run.contentManager.selectedContent!!.component, descriptor.component)
            assertTrue(SwingUtilities.isDescendingFrom(descriptor.component, app.frame), "the Run window is in the main frame")
            assertTrue(run.component.isShowing, "the Run window's tab is in front")
        }
        // the URL is a link where the console shows it: in the command line and in the output
        waitFor("the URL shown as a link") { (descriptor.executionConsole as ConsoleViewImpl).shownLinks() == List(2) { "http://127.0.0.1:8193/help" } }
    }

    @Test
    fun aDotNetProjectConfigurationWhoseBrowserStartsAfterLaunchOpensItsUrlInTheDefaultBrowser() {
        // The finally block clears the browser command property, however the test ends.
        val opened = recordingBrowser()
        try {
            // a built console project, and Mono (echo) on the backend's PATH
            val bin = Files.createTempDirectory("bin").toFile()
            // A copy of echo named mono goes into a temporary bin directory.
            File("/bin/echo").copyTo(File(bin, "mono")).setExecutable(true)
            useBackendStandIn()
            // Wraps the backend command that useBackendStandIn set in env, with PATH starting at
            // that bin directory, so a lookup of mono finds the copy. This only works because it
            // runs after useBackendStandIn.
            System.setProperty(RiderEnvironment.backendCommandProperty, "/usr/bin/env PATH=$bin:${System.getenv("PATH")} ${System.getProperty(RiderEnvironment.backendCommandProperty)}")
            val sln = writeDemo()
            // The project file makes App an executable targeting net461.
            File(sln.parentFile, "App/App.csproj").writeText("<Project Sdk=\"Microsoft.NET.Sdk\"><PropertyGroup><OutputType>Exe</OutputType><TargetFramework>net461</TargetFramework></PropertyGroup></Project>")
            // An empty App.exe is put at the Debug output path for net461.
            File(sln.parentFile, "App/bin/Debug/net461/App.exe").apply { parentFile.mkdirs() }.writeText("")
            val project = TestApplication.boot(sln.path, descriptors = "META-INF/plugin.xml", frame = true).project!!
            // The run manager has a selected configuration before any is added.
            waitFor("the default configuration") { RunManager.getInstance(project).selectedConfiguration != null }

            editConfigurations(project) { dialog ->
                dialog.click("Add New Configuration")
                window("the configuration types") { find<JMenuItem>(it) { item -> item.text == ".NET Project" && item.isShowing } != null }.click(".NET Project")
                // The showing tabbed pane belongs to the new .NET Project editor.
                val tabs = onUiThread { find<JTabbedPane>(dialog) { it.isShowing }!! }
                // clicked again until it shows, as a click on the editor just put in may land before its layout
                waitFor("the browser tab") {
                    // Tab bounds are read on the UI thread. The wait ends once the "After launch"
                    // check box is showing.
                    val tab = onUiThread { tabs.getBoundsAt(tabs.indexOfTab("Browser / Live Edit")) }
                    clickAt(tabs, tab.centerX.toInt(), tab.centerY.toInt())
                    onUiThread { find<AbstractButton>(dialog) { it.text == "After launch" && it.isShowing } != null }
                }
                // Ticks "After launch", which enables the browser settings below it.
                dialog.click("After launch")
                onUiThread {
                    // The check box's parent panel holds the browser combo box, which must read
                    // "Default", and the URL field.
                    val panel = find<AbstractButton>(dialog) { it.text == "After launch" }!!.parent
                    assertEquals(find<JComboBox<*>>(panel)!!.selectedItem.toString(), "Default")
                    find<JTextField>(panel)!!.text = "http://localhost:5123/mill?sack=4"
                }
            }
            perform(project, "Run")
            // recordingBrowser's file must hold exactly the URL that was set.
            waitFor("the URL opened in the browser") { opened.readText().trim() == "http://localhost:5123/mill?sack=4" }
        } finally {
            System.clearProperty(BrowserUtil.COMMAND_PROPERTY)
        }
    }

    @Test
    fun aRunTabClosedByItsCloseButtonEndsItsRun() {
        useBackendStandIn()
        val project = bootOnNewSolution().project!!
        addNativeExecutable(project, "Name:" to "Sleep", "Exe path:" to "/bin/sleep", "Program arguments:" to "60")
        perform(project, "Run")
        // The run is open once the Run window has exactly one content.
        waitFor("the run's tab") { onUiThread { ToolWindowManager.getInstance(project).getToolWindow("Run")?.contentManager?.contentCount == 1 } }
        // The process handler is captured now, so its end can still be checked after the tab is
        // gone.
        val process = RunContentManager.getInstance(project).allDescriptors.single().processHandler!!
        val run = ToolWindowManager.getInstance(project).getToolWindow("Run")!!
        // The tab's close button is found by its text inside the Run window, and clicked 3 pixels
        // in from its corner.
        clickAt(onUiThread { find<JButton>(run.component) { it.text == "\u00d7" && it.isShowing }!! }, 3, 3)
        waitFor("the run's end") { process.isProcessTerminated }
        onUiThread {
            // Closing the tab removed both the content and the run descriptor.
            assertEquals(run.contentManager.contentCount, 0)
            assertTrue(RunContentManager.getInstance(project).allDescriptors.isEmpty(), "Stop has no run left to end")
        }
    }

    @Test
    fun theExplorersContextMenuRunsTheSelectedExecutableThroughItsProducerAndAFailedStartIsShown() = onDispatchedSolution { _, project, back ->
        val folder = Files.createTempDirectory("app").toFile()
        val exe = File(folder, "App.exe").apply { writeText("") }
        @Suppress("UNCHECKED_CAST")
        val items = back.projectModelView.items as IMutableViewableMap<Int, RdProjectModelItem>
        // This builds the model: the solution root, project 5 under it, and file 6, the exe, under
        // the project.
        items[ProjectModelViewHost.SOLUTION_ID] = RdProjectModelItem(null, RdSolutionDescriptor(RdSolutionState.Ready, 1, "Demo", RdCustomLocation("/work/Demo.sln")))
        items[5] = RdProjectModelItem(ProjectModelViewHost.SOLUTION_ID, RdProjectDescriptor(RdProjectState.Ready, null, false, false, false, false, null, "App", RdCustomLocation(File(folder, "App.csproj").path)))
        items[6] = RdProjectModelItem(5, RdProjectFileDescriptor(false, null, null, null, "App.exe", RdCustomLocation(exe.path)))
        // Polls until the frontend's project model view has the node for item 6.
        waitFor("the executable's node") { ProjectModelViewHost.getInstance(project).getItemById(6) != null }
        val node = ProjectModelViewHost.getInstance(project).getItemById(6)!!
        // The selected nodes are supplied under the name of the project model nodes key, as an
        // array holding the one node.
        val context = DataContext { id -> when (id) { "project" -> project; ProjectModelDataKeys.PROJECT_MODEL_NODES.name -> arrayOf(node); else -> null } }
        val run = ActionManager.getInstance().getAction("RunClass")
        val contextMenu = ActionManager.getInstance().getAction("SolutionExplorerPopupMenu") as ActionGroup
        // Run must be a child of some group directly inside the context menu.
        assertTrue(contextMenu.getChildren(null).any { it is ActionGroup && run in it.getChildren(null) })
        val shown = Presentation()
        // update fills the presentation on the UI thread, which gives the menu text for the
        // selected exe.
        onUiThread { run.update(AnActionEvent.createFromDataContext(ActionPlaces.PROJECT_VIEW_POPUP, shown, context)) }
        assertEquals(shown.text, "Run 'App.exe'")

        // no runtime is known: the start fails and the user is told why
        perform(context, "RunClass")
        // The argument is the full error text the user is shown.
        closeErrorDialog("Mono location is not specified in settings correctly and can not be discovered automatically. " +
            "Please check Mono settings under File | Settings | Build, Execution, Deployment | Toolset and Build.")
        val chosen = RunManager.getInstance(project).selectedConfiguration!!
        // Even though the start failed, the producer left a selected .NET exe configuration for
        // this exe.
        assertEquals((chosen.configuration as DotNetExeConfiguration).parameters.exePath, exe.path)

        // with Mono known, the chosen configuration runs in the Run window
        (back.dotNetActiveRuntimeModel.activeRuntime as IOptProperty<RdActiveRuntime>).set(RdActiveRuntime(null, "/bin/echo"))
        // Waits until the runtime host has picked up Mono from the model set on the line above.
        waitFor("Mono on the runtime host") { project.getComponent(RiderDotNetActiveRuntimeHost::class.java).monoRuntime != null }
        perform(context, "RunClass")
        waitFor("the run in the Run window") {
            onUiThread { ToolWindowManager.getInstance(project).getToolWindow("Run")?.contentManager?.selectedContent?.displayName == "App.exe" }
        }
        // The second run reused the chosen configuration, so it is still the only one.
        assertEquals(RunManager.getInstance(project).allSettings, listOf(chosen))
    }
}
