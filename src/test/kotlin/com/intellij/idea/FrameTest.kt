/*
 * Drives the IDE main frame as a user would. Menus are opened and clicked through their JMenu
 * popups on the UI thread, and keys are typed with java.awt.Robot into whatever holds the focus.
 * Each test then polls with waitFor until files on disk, open projects, editor tabs or the backend
 * model show the expected result. Since Robot key events go to the focus owner, every key press is
 * preceded by a click or a focus request and a wait for that focus. The helpers at the end find
 * the editor tabs, press keys in the explorer, answer modal choosers with a polling Timer and
 * capture log4j output.
 */
package com.intellij.idea

import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.OpenFileDescriptor
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.impl.DocumentMarkupModel
import com.intellij.openapi.project.Project
import com.intellij.openapi.project.ProjectManager
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.xdebugger.XDebuggerUtil
import com.intellij.xdebugger.impl.actions.ToggleLineBreakpointAction
import com.jetbrains.rider.build.BuildHost
import com.jetbrains.rider.inTests.closeBackendStandIn
import com.jetbrains.rider.inTests.openOnBackendStandIn
import com.jetbrains.rider.model.waitFor
import com.jetbrains.rider.projectView.createFromConsoleTemplate
import com.jetbrains.rider.projectView.fieldAfter
import com.jetbrains.rider.projectView.select
import com.jetbrains.rider.projectView.solutionExplorer
import com.jetbrains.rider.projectView.waitShows
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.completion.shownItems
import com.jetbrains.rider.completion.shownLookup
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.run.useBackendStandIn
import com.jetbrains.rider.model.RdShellModel
import com.jetbrains.rider.model.WiredProtocols
import com.jetbrains.rider.editors.EditorTestSolution
import com.jetbrains.rider.protocol.RdDispatcher
import com.jetbrains.rider.settings.openProjectOn
import backend.writeDemo
import com.jetbrains.rider.services.popups.nova.layouter.DockingLayouter
import com.jetbrains.rider.services.popups.nova.layouter.MainWindowLayouter
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.settings.find
import org.testng.Assert.assertEquals
import org.testng.Assert.assertFalse
import org.testng.Assert.assertTrue
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.awt.Rectangle
import java.awt.Robot
import java.awt.Window
import java.awt.event.KeyEvent
import java.awt.event.MouseEvent
import java.awt.event.WindowEvent
import java.io.File
import java.nio.file.Files
import javax.swing.JButton
import javax.swing.JFileChooser
import javax.swing.JDialog
import javax.swing.JFrame
import javax.swing.JMenu
import javax.swing.JOptionPane
import javax.swing.JTabbedPane
import javax.swing.KeyStroke
import javax.swing.JMenuItem
import javax.swing.JPopupMenu
import javax.swing.MenuSelectionManager
import javax.swing.JSplitPane
import javax.swing.JTextField
import javax.swing.SwingUtilities
import javax.swing.Timer

/** The main frame as a user starts the program (not unit-test mode) on the backend stand-in: its menus act on what it shows. */
class FrameTest {
    /**
     * Runs after every test, so each test starts without the previous test's solution and backend.
     */
    @AfterMethod
    fun tearDown() = closeBackendStandIn()

    /**
     * Read on each use, from the application instance current at that moment.
     */
    private val frame: JFrame get() = IdeaApplication.getInstance().frame

    @Test
    fun aSolutionOpenedFromTheFileMenuTakesTheFrame() {
        // The first solution, whose project must be disposed once the second one opens.
        val first = openOnBackendStandIn(frame = true)
        // An empty .sln file is enough for the explorer to show the solution with 0 projects.
        val second = File(Files.createTempDirectory("sln").toFile(), "Other.sln").apply { writeText("") }
        val log = logged {
            // The chooser is modal, and the menu item's action runs inside doClick on the UI
            // thread, so the answer must be armed before the click; its Timer keeps firing during
            // the modal loop.
            onUiThread { answerFileChooser(second) }
            clickMenu("File", "Open Solution...")
            // Passes only when exactly one project is open and it is not the first one, so opening
            // replaced the first project instead of adding a second.
            waitFor("the second solution") { onUiThread { ProjectManager.getInstance().openProjects.singleOrNull()?.takeIf { it != first } != null } }
        }
        val project = onUiThread { ProjectManager.getInstance().openProjects.single() }
        assertTrue(first.isDisposed)
        // The title is also passed as the failure message.
        assertTrue(onUiThread { frame.title }.contains("Other"), onUiThread { frame.title })
        // the frame shows the second solution's explorer, and its File menu opens with the reopen item enabled once the model is ready
        val explorer = solutionExplorer(project)
        onUiThread { assertTrue(SwingUtilities.isDescendingFrom(explorer.tree, frame)) }
        explorer.waitShows("Other (0 projects)")
        // Polled, as the item becomes enabled only once the model is ready.
        waitFor("reopen enabled") { menuItems("File")["Reopen Solution and Show Logs"] == true }
        // Any log line containing failed or Exception while the second solution opened fails the
        // test and is listed in the failure.
        assertEquals(log.lines().filter { it.contains("failed") || it.contains("Exception") }, emptyList<String>())
    }

    @Test
    fun aPlainFolderOnTheCommandLineOpensInASolutionOfItsOwn() {
        useBackendStandIn()
        val folder = Files.createTempDirectory("plain").toFile().apply { File(this, "readme.md").writeText("") }
        // Booting with the folder's path as its argument opens it; the solution file checked next
        // is made inside that folder and named after it.
        val project = TestApplication.boot(folder.path, frame = true).project!!
        assertTrue(File(folder, "${folder.name}.sln").isFile)
        assertTrue(onUiThread { frame.title }.contains(folder.name))
        // the folder is attached to that solution and shows with its files
        solutionExplorer(project).waitShows("${folder.name} (0 projects)", " ${folder.name}", "  ${folder.name} (0 projects)", "  .idea", "   .idea.${folder.name}", "  readme.md")
    }

    @Test
    fun newSolutionWithNoProjectOpenMakesNoProjectComponent() {
        useBackendStandIn()
        TestApplication.boot(frame = true)
        val dir = Files.createTempDirectory("new").toFile()
        val log = logged {
            // The first lambda opens the dialog and the second fills it in. The name field is the
            // field right after its label, while the directory text field is found inside the
            // component after its label.
            createFromConsoleTemplate({ clickMenu("File", "New Solution...") }) { dialog ->
                (dialog.fieldAfter("Solution name:") as JTextField).text = "Demo"
                find<JTextField>(dialog.fieldAfter("Solution directory:"))!!.text = dir.path
            }
            // The frame title taking the solution name marks the end of creation.
            waitFor("the new solution in the frame") { onUiThread { frame.title }.contains("Demo") }
        }
        // No component may fail to be created for a solution that has no project.
        assertEquals(log.lines().filter { it.startsWith("cannot create component") }, emptyList<String>())
    }

    @Test
    fun buildCurrentProjectBuildsTheProjectSelectedInTheExplorer() {
        val dir = Files.createTempDirectory("sln").toFile()
        // A solution with a single project entry, App, pointing at App\App.csproj; the project
        // file is written after its parent folder is made.
        File(dir, "App.sln").writeText("Project(\"{FAE04EC0-301F-11D3-BF4B-00C04F79EFBC}\") = \"App\", \"App\\App.csproj\", \"{11111111-1111-1111-1111-111111111111}\"\nEndProject\n")
        File(dir, "App/App.csproj").apply { parentFile.mkdirs() }.writeText("<Project/>")
        val project = openOnBackendStandIn(dir, frame = true)
        // The build host is one of the project's components; its ready flag is awaited before the
        // build is started.
        val host = project.getComponent(BuildHost::class.java)
        waitFor("builds offered") { onUiThread { host.ready.value } }
        val explorer = solutionExplorer(project)
        explorer.waitShows("App (1 project)", " App")
        explorer.select("App")
        // The build must act on the explorer's selection, so the tree gets the focus and the test
        // waits until it is the frame's most recent focus owner.
        onUiThread { explorer.tree.requestFocusInWindow() }
        waitFor("the explorer focused") { onUiThread { frame.mostRecentFocusOwner == explorer.tree } }
        clickMenu("Build", "Build Current Project")
        // The build counts as over once no request is queued and a log path has been set.
        waitFor("the end of the build") { onUiThread { host.queuedRequest == null && host.lastBuildLog.value.isNotEmpty() } }
        // lastBuildLog holds a file path, and that log must mention the selected project's file.
        assertTrue(File(host.lastBuildLog.value).readText().contains("App.csproj"))
    }

    @Test
    fun aBackendPopupCentredOnTheMainWindowIsCentredOnTheFrameWhileAnotherWindowHasTheFocus() {
        val project = openOnBackendStandIn(frame = true)
        // A small dialog owned by the frame takes the focus away from the frame.
        val other = onUiThread { JDialog(frame).apply { add(JTextField(10)); pack(); isVisible = true } }
        try {
            waitFor("the focus in the other window") { onUiThread { other.focusOwner != null } }
            // The layouter a backend popup gets when it is centred on the main window, made for an
            // eternal lifetime.
            val layouter = onUiThread { MainWindowLayouter.getInstance(project).centeredSource.createLayouter(Lifetime.Eternal) }
            // Its anchor must be the frame's bounds on screen, not the bounds of the focused
            // dialog.
            assertEquals((layouter as DockingLayouter).layout.value.anchor, onUiThread { Rectangle(frame.locationOnScreen, frame.size) })
        } finally {
            onUiThread { other.dispose() }
        }
    }

    @Test
    fun aShortcutOfTheDescriptorIsTheItemsAcceleratorAndBothPassTheirInputEventInTheFocusedComponentsContext() {
        // Boots with an extra action descriptor and a temporary project folder; project is what
        // the action must be performed with.
        val project = TestApplication.boot(Files.createTempDirectory("proj").toFile().path, descriptors = "host-test/plugin.xml", frame = true).project
        val action = ActionManager.getInstance().getAction("Test.Record") as RecordAction
        // The item's accelerator in the Tools menu must equal the shortcut from the descriptor.
        assertEquals(onUiThread { menu("Tools").popupMenu.components.filterIsInstance<JMenuItem>().single { it.text == "Record" }.accelerator }, KeyStroke.getKeyStroke("ctrl alt R"))
        val focused = onUiThread { find<JTabbedPane>(frame.contentPane)!!.apply { requestFocusInWindow() } }
        waitFor("the focus in the frame") { onUiThread { frame.focusOwner == focused } }
        // Keys are released in the reverse order of pressing, as a user's key chord ends; every
        // Robot shortcut below follows the same pattern.
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_ALT); keyPress(KeyEvent.VK_R); keyRelease(KeyEvent.VK_R); keyRelease(KeyEvent.VK_ALT); keyRelease(KeyEvent.VK_CONTROL) }
        waitFor("the action") { onUiThread { action.performedWith != null } }
        // The action records the project, the component and the input event of its last call; all
        // three must come from the focused tabbed pane's context.
        assertEquals(action.performedWith, project)
        assertEquals(action.performedIn, focused)
        assertTrue(action.performedBy is KeyEvent, action.performedBy.toString())
        // a menu item passes its input event: the click on the item
        clickMenu("Tools", "Record")
        // performedBy now holds the click's event, whose component is the menu item; clickMenu
        // runs the item on the UI thread, so no wait is needed.
        assertTrue(action.performedBy?.component is JMenuItem, action.performedBy.toString())
    }

    @Test
    fun ctrlShiftF8OfTwoActionsInTheEditorEditsTheBreakpointAtTheCaretElseViewsTheBreakpoints() {
        val (project, file, editor) = openProgram("class A {\n  void M() {}\n}\n")
        // A line breakpoint on line index 1, the line with void M() {}.
        onUiThread { XDebuggerUtil.getInstance().toggleLineBreakpoint(project, ToggleLineBreakpointAction.bestTypeAt(file, 1, project), file, 1) }
        /** The title of the dialog that Ctrl+Shift+F8 opens in the editor with the caret on [line]; the dialog is closed. */
        fun ctrlShiftF8On(line: Int): String {
            // a click into the editor, as a user's: the frame has the screen's focus again once a dialog closed
            clickToFocus(editor.contentComponent)
            // Moves the caret to the start of the given line index, so the shortcut acts on that
            // line.
            onUiThread { editor.caretModel.moveToOffset(editor.document.getLineStartOffset(line)) }
            Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_SHIFT); keyPress(KeyEvent.VK_F8); keyRelease(KeyEvent.VK_F8); keyRelease(KeyEvent.VK_SHIFT); keyRelease(KeyEvent.VK_CONTROL) }
            var dialog: JDialog? = null
            // Polls until any JDialog is showing, and keeps it for the return below.
            waitFor("a dialog") { dialog = onUiThread { Window.getWindows().filterIsInstance<JDialog>().firstOrNull { it.isShowing } }; dialog != null }
            // Closed through a window-closing event, as by its close box, so the next call starts
            // with no dialog open.
            return onUiThread { dialog!!.title.also { dialog!!.dispatchEvent(WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)) } }
        }
        assertEquals(listOf(ctrlShiftF8On(1), ctrlShiftF8On(0)), listOf("${file.path}:2", "Breakpoints"))
    }

    @Test
    fun aLineBreakpointKeepsItsMarkWhenItsFileChangedOnDiskIsOpenedAgain() {
        val (sln, project, explorer) = openDemo()
        val editors = FileEditorManager.getInstance(project)
        // Enter in the explorer opens the selected file; the selected text editor becoming
        // non-null shows that it opened.
        pressInExplorer(explorer, "Util.cs", KeyEvent.VK_ENTER)
        waitFor("Util.cs open") { onUiThread { editors.selectedTextEditor } != null }
        // Ctrl+F8 in its editor, Ctrl+F4, the file changed on disk and Enter on it again: the new text shows its breakpoint's mark
        clickToFocus(onUiThread { editors.selectedTextEditor!!.contentComponent })
        // Control stays pressed across both F8 and F4, which gives Ctrl+F8 followed by Ctrl+F4.
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_F8); keyRelease(KeyEvent.VK_F8); keyPress(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_CONTROL) }
        waitFor("Util.cs closed") { onUiThread { editorTabs().tabCount } == 0 }
        // Written while no tab shows the file.
        val util = File(sln.parentFile, "App/Sub/Util.cs").apply { writeText("class Changed {}") }
        pressInExplorer(explorer, "Util.cs", KeyEvent.VK_ENTER)
        waitFor("Util.cs open with its new text") { onUiThread { editors.selectedTextEditor?.document?.text } == "class Changed {}" }
        val document = onUiThread { editors.selectedTextEditor!!.document }
        assertEquals(onUiThread { DocumentMarkupModel.forDocument(document, project, true).allHighlighters.mapNotNull { it.gutterIconRenderer?.tooltipText } }, listOf("${util.path}:1"))
    }

    @Test
    fun theEditKeysInTheExplorerCutAndPasteItsFilesAndTheCodeMenuShowsTheKeysOfTheReplacedActions() {
        val (sln, project, explorer) = openDemo()
        // Ctrl plus the given key on the named explorer row.
        fun ctrl(key: Int, on: String) = pressInExplorer(explorer, on, key, KeyEvent.VK_CONTROL)
        ctrl(KeyEvent.VK_X, "Program.cs")
        ctrl(KeyEvent.VK_V, "Sub")
        // Cut on Program.cs followed by Paste on Sub must move the file on disk.
        waitFor("the file moved into Sub") { File(sln.parentFile, "App/Sub/Program.cs").isFile }
        // The Code menu is opened so its items get filled in, read as a map from text to
        // accelerator, and closed again.
        val keys = onUiThread {
            val code = menu("Code")
            code.popupMenu.components.filterIsInstance<JMenuItem>().associate { it.text to it.accelerator }.also { code.isSelected = false }
        }
        assertEquals(listOf("Basic Completion", "Parameter Info", "Show Intention Actions").map { keys[it] },
                     listOf(KeyStroke.getKeyStroke("ctrl SPACE"), KeyStroke.getKeyStroke("ctrl P"), KeyStroke.getKeyStroke("alt ENTER")))
        assertEquals(onUiThread { menu("Edit").popupMenu.components.filterIsInstance<JMenuItem>().single { it.text == "Copy" }.accelerator }, KeyStroke.getKeyStroke("ctrl C"))
    }

    @Test
    fun enterOnAnOpenFileInTheExplorerBringsItsEditorTabToTheFront() {
        val (_, project, explorer) = openDemo()
        val tabs = editorTabs()
        // The title of the selected tab, or null when no tab is selected (index -1).
        fun front() = onUiThread { if (tabs.selectedIndex < 0) null else tabs.getTitleAt(tabs.selectedIndex) }
        fun enterOn(name: String) {
            explorer.select(name)
            onUiThread { explorer.tree.requestFocusInWindow() }
            waitFor("the explorer focused") { onUiThread { frame.mostRecentFocusOwner == explorer.tree } }
            // waitForIdle lets the key events be handled before the tab is polled.
            Robot().apply { keyPress(KeyEvent.VK_ENTER); keyRelease(KeyEvent.VK_ENTER); waitForIdle() }
            waitFor("$name in front") { front() == name }
        }
        enterOn("Program.cs")
        enterOn("Util.cs")
        // Program.cs, then Util.cs, then Program.cs again: Enter on a file that is already open
        // brings its tab to the front instead of opening another tab.
        enterOn("Program.cs")
        // a tab the user brings to the front is the selected file, so the other one comes back on Enter
        onUiThread { tabs.selectedIndex = tabs.indexOfTab("Util.cs") }
        enterOn("Program.cs")
        // There are still two tabs, in the order they were first opened.
        assertEquals(onUiThread { (0 until tabs.tabCount).map { tabs.getTitleAt(it) } }, listOf("Program.cs", "Util.cs"))
    }

    @Test
    fun closeProjectInTheFileMenuLeavesTheFrameWithoutAProject() {
        val project = openOnBackendStandIn(frame = true)
        solutionExplorer(project).waitShows("App (0 projects)")
        clickMenu("File", "Close Project")
        // Checked right after the menu click, with no waiting: closing happens inside the item's
        // action.
        assertTrue(project.isDisposed)
        assertEquals(onUiThread { ProjectManager.getInstance().openProjects.toList() }, emptyList<Any>())
        assertEquals(onUiThread { frame.title }, "IDE")
        assertEquals(menuItems("File")["Close Project"], false)
    }

    @Test
    fun openSolutionListsOnlySolutionFilesAndKeepsItsChooserOpenOnAnother() {
        openOnBackendStandIn(frame = true)
        val dir = Files.createTempDirectory("choose").toFile()
        val other = File(dir, "Other.sln").apply { writeText("") }
        val readme = File(dir, "readme.txt").apply { writeText("") }
        // listed stays null until the Timer has seen the chooser, and waitFor below polls on that.
        var listed: List<Boolean>? = null
        var stays = false
        // Created without a listener, so the listener added next can refer to the Timer in order
        // to stop it.
        val answer = Timer(100, null)
        answer.addActionListener {
            // Returns early every 100 ms until a showing window contains a JFileChooser.
            val chooser = Window.getWindows().filter { it.isShowing }.mapNotNull { find<JFileChooser>(it) }.firstOrNull() ?: return@addActionListener
            // Stopped first, so the chooser is handled only once.
            answer.stop()
            // Records whether the chooser's filter accepts Other.sln, readme.txt and the folder;
            // the expected answers are true, false and true.
            listed = listOf(other, readme, dir).map { chooser.fileFilter.accept(it) }
            chooser.selectedFile = readme
            // Approving readme.txt must be refused, so the chooser's window should still be
            // showing. The chooser is cancelled afterwards so that the menu action can end.
            chooser.approveSelection()
            stays = SwingUtilities.getWindowAncestor(chooser).isShowing
            chooser.cancelSelection()
        }
        // Started on the UI thread before the modal chooser opens.
        onUiThread { answer.start() }
        clickMenu("File", "Open Solution...")
        waitFor("the chooser's answer") { listed != null }
        assertEquals(listed, listOf(true, false, true))
        assertTrue(stays, "the chooser closed on readme.txt")
    }

    @Test
    fun aProjectOnATestWireTellsItsBackendTheFrameIsActiveAndKeepsTheFocusOwner() {
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val shell = RdShellModel.create(wire.lifetime, wire.back)
            val log = logged {
                // boot = false, as the application was booted at the start of the test.
                openProjectOn(wire, boot = false)
                // another window takes the focus and gives it back: the frame is activated again, with its project
                val other = onUiThread { JDialog(frame).apply { add(JTextField(10)); pack(); isVisible = true } }
                waitFor("the focus in the other window") { onUiThread { other.focusOwner != null } }
                onUiThread { other.dispose(); frame.toFront(); find<JTabbedPane>(frame.contentPane)!!.requestFocus() }
                waitFor("the focus back in the frame") { onUiThread { frame.focusOwner != null } }
                // isApplicationActive must reach true once the frame is active again with its
                // project.
                waitFor("the backend told the frame is active") { shell.isApplicationActive.valueOrNull == true }
                // Tools > Start CPU Sampling is offered on the project's shell
                assertEquals(menuItems("Tools")["Start CPU Sampling"], true)
            }
            // No log line written while the project opened and the focus moved may mention an
            // exception.
            assertEquals(log.lines().filter { it.contains("Exception") }, emptyList<String>())
        }
    }

    @Test
    fun anEditorTabClosesByCtrlF4AndByItsButtonOnTheBackendTooAndOfTwoFilesOfOneNameOnlyTheClosedOnesTabGoes() {
        TestApplication.boot(frame = true)
        WiredProtocols { RdDispatcher(it) }.use { wire ->
            val solution = EditorTestSolution(wire)
            val documents = solution.back.editors.documents
            // Two files named Notes.cs, in folders Lib and App; lib and app are their editors.
            val (lib, app) = listOf("Lib", "App").map { File(solution.folder, it).mkdirs(); solution.open("$it/Notes.cs", "class $it {}") }
            waitFor("both text controls on the backend") { documents.size == 2 }
            val tabs = editorTabs()
            // For each tab index, which of lib and app has its component inside that tab: 0, 1, or
            // -1 for neither.
            fun shown() = onUiThread { (0 until tabs.tabCount).map { i -> listOf(lib, app).indexOfFirst { SwingUtilities.isDescendingFrom(it.component, tabs.getComponentAt(i)) } } }
            assertEquals(shown(), listOf(0, 1))
            // Ctrl+F4 closes the focused editor, App's: Lib's Notes.cs stays, on the backend too
            clickToFocus(app.contentComponent)
            Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_CONTROL) }
            // Read on the backend side: mapping the documents' paths to their parent folder names
            // must leave only Lib.
            waitFor("App's Notes.cs closed on the backend") { wire.onBack { documents.keys.map { File(it.filePath).parentFile.name } } == listOf("Lib") }
            assertEquals(shown(), listOf(0))
            // the button on its tab closes the other
            onUiThread { find<JButton>(tabs.getTabComponentAt(0))!!.doClick() }
            waitFor("Lib's Notes.cs closed on the backend") { documents.isEmpty() }
            assertEquals(shown(), emptyList<Int>())
        }
    }

    @Test
    fun ctrlSSavesWhatIsTypedInAnEditorAndCloseProjectSavesWhatFollows() {
        val (_, file, editor) = openProgram("class A {}\n")
        val program = File(file.path)
        clickToFocus(editor.contentComponent)
        fun typeX(text: String) {
            Robot().apply { keyPress(KeyEvent.VK_X); keyRelease(KeyEvent.VK_X) }
            // Waits until the document shows the x, so each key press is handled before the next
            // step.
            waitFor("the typed x") { onUiThread { editor.document.text } == text }
        }
        typeX("xclass A {}\n")
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_S); keyRelease(KeyEvent.VK_S); keyRelease(KeyEvent.VK_CONTROL) }
        // Ctrl+S must put the typed text on disk.
        waitFor("Program.cs saved") { program.readText() == "xclass A {}\n" }
        typeX("xxclass A {}\n")
        // The second x is unsaved; closing the project must write it, and the file is read
        // straight after, with no wait.
        clickMenu("File", "Close Project")
        assertEquals(program.readText(), "xxclass A {}\n")
    }

    @Test
    fun ctrlSWritesAFileBackWithTheBomAndTheCrlfLineEndsItWasReadWith() {
        // A file that starts with a BOM and has CRLF line ends.
        val (_, file, editor) = openProgram("\uFEFFclass A {\r\n}\r\n")
        val program = File(file.path)
        clickToFocus(editor.contentComponent)
        Robot().apply { keyPress(KeyEvent.VK_X); keyRelease(KeyEvent.VK_X) }
        // The document holds neither the BOM nor the CR characters: only the x and the text with
        // LF line ends.
        waitFor("the typed x") { onUiThread { editor.document.text } == "xclass A {\n}\n" }
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_S); keyRelease(KeyEvent.VK_S); keyRelease(KeyEvent.VK_CONTROL) }
        waitFor("Program.cs saved") { "x" in program.readText() }
        // On save, the BOM and the CRLF line ends are restored around the edit.
        assertEquals(program.readText(), "\uFEFFxclass A {\r\n}\r\n")
    }

    @Test
    fun silentCodeCleanupKeepsTheCrlfLineEndsOfAFileOnDiskAndCleansAnOpenOneInItsTabWithTheUnsavedEdit() {
        val (sln, project, _) = openDemo()
        val (program, util) = listOf("App/Program.cs", "App/Sub/Util.cs").map { File(sln.parentFile, it).apply { writeText("class $nameWithoutExtension {  \r\n}\t\r\n") } }
        // refreshAndFind, so the file system model sees the text that was just written.
        val editor = onUiThread { FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, LocalFileSystem.getInstance().refreshAndFindFileByIoFile(program)!!), true)!! }
        clickToFocus(editor.contentComponent)
        // x typed at the start of line 2, after the trailing spaces of line 1: the cleanup moves the caret back by them, and typing lands there
        Robot().apply { listOf(KeyEvent.VK_DOWN, KeyEvent.VK_X).forEach { keyPress(it); keyRelease(it) } }
        waitFor("the typed x") { onUiThread { editor.document.text to editor.caretModel.offset } == ("class Program {  \nx}\t\n" to 19) }
        clickMenu("Code", "Silent Code Cleanup")
        // Util.cs is not open, so it is cleaned on disk and keeps its CRLF line ends.
        waitFor("Util.cs cleaned") { util.readText() == "class Util {\r\n}\r\n" }
        waitFor("the tab cleaned") { onUiThread { editor.document.text to editor.caretModel.offset } == ("class Program {\nx}\n" to 17) }
        Robot().apply { keyPress(KeyEvent.VK_Y); keyRelease(KeyEvent.VK_Y) }
        // The y goes in at offset 17, right after the x.
        waitFor("the typed y at the moved caret") { onUiThread { editor.document.text to editor.caretModel.offset } == ("class Program {\nxy}\n" to 18) }
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_S); keyRelease(KeyEvent.VK_S); keyRelease(KeyEvent.VK_CONTROL) }
        // The saved file has the cleaned text with CRLF line ends.
        waitFor("Program.cs saved") { program.readText() == "class Program {\r\nxy}\r\n" }
    }

    @Test
    fun aClickOnTheEditorTabInFrontPutsTheFocusInItsEditor() {
        // focusEditor = false, so the tab is in front without its editor having the focus.
        val (project, _, editor) = openProgram("class A {}\n", focusEditor = false)
        // the focus in the explorer, then a click on Program.cs's tab, the one in front
        clickToFocus(solutionExplorer(project).tree)
        val tabs = editorTabs()
        // Clicks 8 pixels right of the first tab's left edge, at its vertical middle.
        clickAt(tabs, onUiThread { tabs.getBoundsAt(0).x } + 8, onUiThread { tabs.getBoundsAt(0).let { it.y + it.height / 2 } })
        waitFor("the editor focused") { onUiThread { frame.focusOwner == editor.contentComponent } }
    }

    @Test
    fun aFileTheExplorerDeletesLosesItsTabNoSaveWritesItBackAndOneMadeAgainAtItsPathOpensWithItsOwnText() {
        val (sln, project, explorer) = openDemo()
        val util = File(sln.parentFile, "App/Sub/Util.cs")
        val editor = onUiThread { FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, LocalFileSystem.getInstance().findFileByIoFile(util)!!), true)!! }
        clickToFocus(editor.contentComponent)
        Robot().apply { keyPress(KeyEvent.VK_X); keyRelease(KeyEvent.VK_X) }
        waitFor("the typed x") { onUiThread { editor.document.text } == "xclass Util {}" }
        // Delete in the explorer, Yes: the file goes from disk and its tab closes
        deleteInExplorer(explorer, "Util.cs")
        // Both must hold: the file is gone from disk and no tab is left.
        waitFor("Util.cs removed and its tab closed") { !util.exists() && onUiThread { editorTabs().tabCount } == 0 }
        // Save All does not write it back
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_S); keyRelease(KeyEvent.VK_S); keyRelease(KeyEvent.VK_CONTROL); waitForIdle() }
        assertFalse(util.exists())
        // File on Sub in the explorer's context menu, named Util.cs: its tab shows the new, empty file, and Close Project keeps it so
        newFileInExplorer(project, explorer, "Sub", util)
    }

    @Test
    fun aFileChangedOnDiskWhileItsSolutionWasClosedOpensWithItsNewText() {
        val (sln, _, explorer) = openDemo()
        pressInExplorer(explorer, "Util.cs", KeyEvent.VK_ENTER)
        // Exactly one tab is open: Util.cs.
        waitFor("Util.cs open") { onUiThread { editorTabs().tabCount } == 1 }
        clickMenu("File", "Close Project")
        // Changed on disk while no project is open.
        File(sln.parentFile, "App/Sub/Util.cs").writeText("class Changed {}")
        // Armed before the menu click, as the chooser is modal.
        onUiThread { answerFileChooser(sln) }
        clickMenu("File", "Open Solution...")
        waitFor("Demo open again") { onUiThread { ProjectManager.getInstance().openProjects.isNotEmpty() } }
        val project = onUiThread { ProjectManager.getInstance().openProjects.single() }
        val reopened = solutionExplorer(project).apply { waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Program.cs") }
        clickToFocus(reopened.tree)
        pressInExplorer(reopened, "Util.cs", KeyEvent.VK_ENTER)
        // The reopened editor must show the text written while the solution was closed, not the
        // earlier text.
        waitFor("Util.cs open with its new text") { onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.document?.text } == "class Changed {}" }
    }

    @Test
    fun aFileTheExplorerDeletesAfterItsTabClosedWithAnUnsavedEditAndOneMadeAgainAtItsPathOpensWithItsOwnText() {
        val (sln, project, explorer) = openDemo()
        val util = File(sln.parentFile, "App/Sub/Util.cs")
        // x typed, the tab closed by Ctrl+F4 with the edit unsaved, then Delete in the explorer, Yes
        typeXInUtil(project, explorer)
        // Ctrl+F4 closes the tab while the x is still unsaved.
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_CONTROL) }
        waitFor("its tab closed") { onUiThread { editorTabs().tabCount } == 0 }
        deleteInExplorer(explorer, "Util.cs")
        waitFor("Util.cs removed") { !util.exists() }
        newFileInExplorer(project, explorer, "Sub", util)
    }

    @Test
    fun aFileAnotherProgramReplacesAtItsPathKeepsTheUnsavedEditOfItsTabAndCtrlSSavesIt() {
        val (sln, project, explorer) = openDemo()
        val util = File(sln.parentFile, "App/Sub/Util.cs")
        typeXInUtil(project, explorer)
        // another program (git checkout, say) unlinks the file and writes a new one at its path; then Ctrl+F4 and Enter on it again
        Files.delete(util.toPath())
        util.writeText("class Theirs {}")
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_F4); keyRelease(KeyEvent.VK_CONTROL) }
        waitFor("its tab closed") { onUiThread { editorTabs().tabCount } == 0 }
        pressInExplorer(explorer, "Util.cs", KeyEvent.VK_ENTER)
        // Reopening shows the unsaved edit, not the other program's text.
        waitFor("Util.cs open with the unsaved edit") { onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.document?.text } == "xclass Util {}" }
        Robot().apply { keyPress(KeyEvent.VK_CONTROL); keyPress(KeyEvent.VK_S); keyRelease(KeyEvent.VK_S); keyRelease(KeyEvent.VK_CONTROL) }
        // Ctrl+S then overwrites the other program's text with the edit.
        waitFor("Util.cs saved") { util.readText() == "xclass Util {}" }
    }

    @Test
    fun theTabOfAFileTheExplorerMovesFollowsItToItsNewPlace() {
        val (sln, project, explorer) = openDemo()
        val (program, moved) = listOf("App/Program.cs", "App/Sub/Program.cs").map { File(sln.parentFile, it) }
        val editors = FileEditorManager.getInstance(project)
        // Opened without the focus; the explorer still drives the move.
        onUiThread { editors.openFile(LocalFileSystem.getInstance().findFileByIoFile(program)!!, false) }
        // Cut and Paste in the explorer moves Program.cs into Sub: its tab now shows the moved file
        pressInExplorer(explorer, "Program.cs", KeyEvent.VK_X, KeyEvent.VK_CONTROL)
        pressInExplorer(explorer, "Sub", KeyEvent.VK_V, KeyEvent.VK_CONTROL)
        // The single open file must be the one at App/Sub/Program.cs.
        waitFor("Program.cs open at its new place") { onUiThread { editors.openFiles.map { File(it.path) } } == listOf(moved) }
        val tabs = editorTabs()
        assertEquals(onUiThread { (0 until tabs.tabCount).map { tabs.getTitleAt(it) } }, listOf("Program.cs"))
    }

    @Test
    fun closeProjectHidesTheCompletionListOfItsEditor() {
        val (project, _, editor) = openProgram("class Crow {}\n")
        // Typing waits until the backend is ready for it and has a text control for this editor,
        // so that the completion list can show the backend's item.
        waitFor("ready for typing") { project.getComponent(SolutionLifecycleHost::class.java).isBackendReadyForTypingActions }
        waitFor("the text control") { onUiThread { (TextControlHost.getInstance(project) as TextControlHost).dumpBackendEditors(false) }.contains("TextControl") }
        clickToFocus(editor.contentComponent)
        onUiThread { editor.caretModel.moveToOffset(editor.document.textLength) }
        // C and R are typed at the end of the text; the list that shows must offer Crow.
        Robot().apply { listOf(KeyEvent.VK_C, KeyEvent.VK_R).forEach { keyPress(it); keyRelease(it) } }
        val list = shownLookup(editor)
        assertTrue("Crow" in list.shownItems(), "the backend's item shown")
        clickMenu("File", "Close Project")
        waitFor("the list hidden") { onUiThread { !list.isShowing } }
    }

    /** The demo solution opened on the backend stand-in in the frame, its explorer showing all of it. */
    private fun openDemo(): Triple<File, Project, SolutionExplorerViewPane> {
        useBackendStandIn()
        // writeDemo writes the demo solution's files and returns its .sln file.
        val sln = writeDemo()
        val project = TestApplication.boot(sln.path, frame = true).project!!
        val explorer = solutionExplorer(project)
        // Leading spaces give each row's depth: Items with Lib, App with Sub and Util.cs, and
        // Program.cs.
        explorer.waitShows("Demo (2 projects)", " Items", "  Lib", " App", "  Sub", "   Util.cs", "  Program.cs")
        return Triple(sln, project, explorer)
    }

    /** Selects [name] in the explorer, gives the explorer the focus and presses [key] (with [modifier]) there. */
    private fun pressInExplorer(explorer: SolutionExplorerViewPane, name: String, key: Int, modifier: Int? = null) {
        explorer.select(name)
        onUiThread { explorer.tree.requestFocusInWindow() }
        waitFor("the explorer focused") { onUiThread { frame.mostRecentFocusOwner == explorer.tree } }
        // The modifier, if any, is pressed before the key and released after it; waitForIdle lets
        // AWT handle the events before returning.
        Robot().apply { modifier?.let { keyPress(it) }; keyPress(key); keyRelease(key); modifier?.let { keyRelease(it) }; waitForIdle() }
    }

    /** Enter on Util.cs in the explorer and x typed at the start of its editor, unsaved. */
    private fun typeXInUtil(project: Project, explorer: SolutionExplorerViewPane) {
        pressInExplorer(explorer, "Util.cs", KeyEvent.VK_ENTER)
        // Exactly one tab must be open: Util.cs.
        waitFor("Util.cs open") { onUiThread { editorTabs().tabCount } == 1 }
        val editor = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor!! }
        clickToFocus(editor.contentComponent)
        Robot().apply { keyPress(KeyEvent.VK_X); keyRelease(KeyEvent.VK_X) }
        waitFor("the typed x") { onUiThread { editor.document.text } == "xclass Util {}" }
    }

    /** Delete on [name] in the explorer, answered Yes. */
    private fun deleteInExplorer(explorer: SolutionExplorerViewPane, name: String) {
        pressInExplorer(explorer, name, KeyEvent.VK_DELETE)
        var question: Window? = null
        // Polls every showing window for an option pane whose message is "Remove name?", and keeps
        // that window for the click.
        waitFor("the question") { question = onUiThread { Window.getWindows().firstOrNull { w -> w.isShowing && find<JOptionPane>(w) { it.message == "Remove $name?" } != null } }; question != null }
        onUiThread { find<JButton>(question) { it.text == "Yes" }!!.doClick() }
    }

    /** File on [folder] in the explorer's context menu, named as [file]: its tab shows the new, empty file, and Close Project keeps it so. */
    private fun newFileInExplorer(project: Project, explorer: SolutionExplorerViewPane, folder: String, file: File) {
        explorer.select(folder)
        val menu = onUiThread {
            val at = explorer.tree.getPathBounds(explorer.tree.selectionPath)!!
            // A right-button press just inside the selected row's bounds, flagged as a popup
            // trigger, opens the explorer's context menu.
            explorer.tree.dispatchEvent(MouseEvent(explorer.tree, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON3_DOWN_MASK, at.x + 1, at.y + 1, 1, true, MouseEvent.BUTTON3))
            // The open context menu is the single popup in the menu selection path.
            MenuSelectionManager.defaultManager().selectedPath.filterIsInstance<JPopupMenu>().single()
        }
        // invokeLater rather than onUiThread: the item opens a modal dialog, and waiting on it
        // would block this thread until the dialog closed.
        SwingUtilities.invokeLater { menu.components.filterIsInstance<JMenuItem>().single { it.text == "File" }.doClick() }
        waitFor("New File") { onUiThread { Window.getWindows().any { it is JDialog && it.isShowing && it.title == "New File" } } }
        onUiThread {
            val dialog = Window.getWindows().single { it is JDialog && it.isShowing && it.title == "New File" }
            // Types the file name into the dialog's text field and confirms with OK.
            find<JTextField>(dialog)!!.text = file.name
            find<JButton>(dialog) { it.text == "OK" }!!.doClick()
        }
        waitFor("the new ${file.name} open") { onUiThread { editorTabs().tabCount } == 1 }
        // The new file opens with no text.
        assertEquals(onUiThread { FileEditorManager.getInstance(project).selectedTextEditor!!.document.text }, "")
        clickMenu("File", "Close Project")
        // Read right after Close Project: closing must not have written anything into the file.
        assertEquals(file.readText(), "")
    }

    /** A solution folder opened on the backend stand-in in the frame, with its Program.cs of [text] open in an editor. */
    private fun openProgram(text: String, focusEditor: Boolean = true): Triple<Project, VirtualFile, Editor> {
        val dir = Files.createTempDirectory("sln").toFile()
        val project = openOnBackendStandIn(dir, frame = true)
        // refreshAndFind, so the file that was just written can be found.
        val file = LocalFileSystem.getInstance().refreshAndFindFileByIoFile(File(dir, "Program.cs").apply { writeText(text) })!!
        return Triple(project, file, onUiThread { FileEditorManager.getInstance(project).openTextEditor(OpenFileDescriptor(project, file), focusEditor)!! })
    }

    /** The frame's editor tabs: right of the tool windows beside them. */
    private fun editorTabs() = onUiThread { find<JTabbedPane>(frame.contentPane) { (it.parent as? JSplitPane)?.let { split -> split.orientation == JSplitPane.HORIZONTAL_SPLIT && split.rightComponent == it } == true }!! }

    /** Clicks into the component, as a user does to give it the focus, and waits for the focus there. */
    private fun clickToFocus(component: java.awt.Component) {
        clickAt(component)
        // Waits until the frame's focus owner is exactly this component.
        waitFor("the component focused") { onUiThread { frame.focusOwner == component } }
    }

    /** The frame's menu, opened (filled) as a click opens it. */
    private fun menu(text: String): JMenu = (0 until frame.jMenuBar.menuCount).map { frame.jMenuBar.getMenu(it) }.single { it.text == text }.apply { isSelected = true }

    /** The items of the frame's menu, by text, with whether they are enabled, as the menu shows them when it opens. */
    private fun menuItems(text: String): Map<String, Boolean> = onUiThread {
        val opened = menu(text)
        // Keyed by item text, so if two items share a text, only the last one is kept.
        val items = opened.popupMenu.components.filterIsInstance<JMenuItem>().associate { it.text to it.isEnabled }
        // Closed again before returning, so no menu stays open.
        opened.isSelected = false
        items
    }

    /** Opens the frame's menu and clicks its item, which must be enabled. */
    private fun clickMenu(text: String, item: String) = onUiThread {
        val opened = menu(text)
        val chosen = opened.popupMenu.components.filterIsInstance<JMenuItem>().single { it.text == item }
        // A disabled item fails the test here instead of silently doing nothing.
        assertTrue(chosen.isEnabled, "$text > $item is disabled")
        // The menu is closed before the click. doClick runs the action on the UI thread before
        // clickMenu returns, so a modal dialog the action opens blocks until it is answered.
        opened.isSelected = false
        chosen.doClick()
    }
}

/** Chooses [file] in the next file chooser that shows. */
fun answerFileChooser(file: File) {
    // Fires every 100 ms on the UI thread; Swing Timers keep firing while a modal dialog runs its
    // event loop.
    val answer = Timer(100, null)
    answer.addActionListener {
        // Skips ticks until a showing window contains a JFileChooser.
        val chooser = Window.getWindows().filter { it.isShowing }.mapNotNull { find<JFileChooser>(it) }.firstOrNull() ?: return@addActionListener
        // Stopped on the first chooser, so a later chooser is left alone.
        answer.stop()
        chooser.selectedFile = file
        // Choosers with multi-selection enabled are given the file as selectedFiles as well.
        if (chooser.isMultiSelectionEnabled) chooser.selectedFiles = arrayOf(file)
        chooser.approveSelection()
    }
    answer.start()
}

/** What the log says while [block] runs. */
fun logged(block: () -> Unit): String {
    val log = java.io.StringWriter()
    // Writes only the message and a line break for each event, so the lines can be filtered by
    // their text.
    val appender = org.apache.log4j.WriterAppender(org.apache.log4j.PatternLayout("%m%n"), log)
    org.apache.log4j.LogManager.getRootLogger().addAppender(appender)
    try {
        block()
    } finally {
        // Removed even when block throws, so log output from later tests is not captured.
        org.apache.log4j.LogManager.getRootLogger().removeAppender(appender)
    }
    // The lines logged through the root logger while block ran.
    return log.toString()
}
