/*
 * Test helpers that drive the Rider solution explorer and project model the way a user would, then
 * record the results for comparison with gold files. Most operations start from a path of node
 * names. `findReq` resolves that path in the current `SolutionExplorerViewPane`, and
 * `createDataContextFor2` wraps the resolved nodes in a `DataContext`. The context is handed to
 * the real IDE actions, providers or backend sessions, and the helper then waits for queues, the
 * backend and the project model to settle. The `dump` and `testProjectModel` functions collect the
 * explorer tree, the backend model structure, the file path index and the files on disk into two
 * `StringBuilder`s. They then mask unstable values such as GUIDs and package paths before the gold
 * comparison.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.ide.projectView.ProjectView
import com.intellij.ide.ui.customization.CustomActionsSchema
import com.intellij.ide.util.treeView.AbstractTreeNode
import com.intellij.idea.IdeaTestApplication
import com.intellij.openapi.actionSystem.ActionGroup
import com.intellij.openapi.actionSystem.ActionManager
import com.intellij.openapi.actionSystem.AnAction
import com.intellij.openapi.actionSystem.AnActionEvent
import com.intellij.openapi.actionSystem.CompactActionGroup
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.actionSystem.PlatformDataKeys
import com.intellij.openapi.actionSystem.Separator
import com.intellij.openapi.actionSystem.ex.ActionUtil
import com.intellij.openapi.actionSystem.impl.PresentationFactory
import com.intellij.openapi.actionSystem.impl.SimpleDataContext
import com.intellij.openapi.actionSystem.impl.Utils
import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.command.CommandProcessorEx
import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.refactoring.rename.RenameHandlerRegistry
import com.intellij.testFramework.ProjectViewTestUtil
import com.intellij.testFramework.TestDataProvider
import com.jetbrains.rider.ideaInterop.vfs.VfsWriteOperationsHost
import com.jetbrains.rider.model.AddProjectCommand
import com.jetbrains.rider.model.RdAddReferenceSession
import com.jetbrains.rider.model.RdAddWebReferenceSession
import com.jetbrains.rider.model.RdEditProjectItemPropertiesContent
import com.jetbrains.rider.model.RdEditProjectPropertiesContent
import com.jetbrains.rider.model.RdEditProjectPropertySectionsTab
import com.jetbrains.rider.model.RdEditPropertiesSessionContent
import com.jetbrains.rider.model.RdEditPropertyItemCheckBox
import com.jetbrains.rider.model.RdEditPropertyItemComboBox
import com.jetbrains.rider.model.RdEditPropertyItemTextBox
import com.jetbrains.rider.model.RdEditPropertyMultiList
import com.jetbrains.rider.model.RdOpenExistingSolution
import com.jetbrains.rider.model.RdOpenExistingSolutionAndCollectProjectModelChanges
import com.jetbrains.rider.model.RdProjectModelDumpFlags
import com.jetbrains.rider.model.RdProjectModelDumpParams
import com.jetbrains.rider.model.RdSolutionOpenStrategy
import com.jetbrains.rider.model.fileTemplateModel
import com.jetbrains.rider.model.projectModelTasks
import com.jetbrains.rider.model.uiautomation.BeButton
import com.jetbrains.rider.model.uiautomation.BeDialog
import com.jetbrains.rider.model.uiautomation.BeGrid
import com.jetbrains.rider.model.uiautomation.BeTextBox
import com.jetbrains.rider.projectView.ProjectModelDataKeys
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.projectView.solutionFile
import com.jetbrains.rider.projectView.solutionPath
import com.jetbrains.rider.projectView.actions.ExcludeAction
import com.jetbrains.rider.projectView.actions.IncludeAction
import com.jetbrains.rider.projectView.actions.NewProjectAction
import com.jetbrains.rider.projectView.actions.NewSolutionFolderAction
import com.jetbrains.rider.projectView.actions.ReloadProjectAction
import com.jetbrains.rider.projectView.actions.UnloadProjectAction
import com.jetbrains.rider.projectView.actions.addExisting.AddExistingFileAction
import com.jetbrains.rider.projectView.actions.addExisting.AddExistingProjectAction
import com.jetbrains.rider.projectView.actions.newFile.RiderNewDirectoryAction
import com.jetbrains.rider.projectView.actions.newFile.RiderNewFileAction
import com.jetbrains.rider.projectView.actions.newFile.RiderNewFileFromTemplateAction
import com.jetbrains.rider.projectView.actions.projectTemplating.findDirectoryForNewProject
import com.jetbrains.rider.projectView.actions.properties.EditPropertiesAction
import com.jetbrains.rider.projectView.actions.renameAction.RiderRenameItemHandler
import com.jetbrains.rider.projectView.ideaInterop.RiderProjectOpenProcessor
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.moveProviders.Impl.ActionOrderType
import com.jetbrains.rider.projectView.moveProviders.Impl.ProjectModelData
import com.jetbrains.rider.projectView.moveProviders.RiderCopyProvider
import com.jetbrains.rider.projectView.moveProviders.RiderCutProvider
import com.jetbrains.rider.projectView.moveProviders.RiderDeleteProvider
import com.jetbrains.rider.projectView.moveProviders.RiderPasteProvider
import com.jetbrains.rider.projectView.nodes.ProjectModelNode
import com.jetbrains.rider.projectView.nodes.ProjectModelNodeVisitor
import com.jetbrains.rider.projectView.nodes.getProjectModelNode
import com.jetbrains.rider.projectView.nodes.getVirtualFileAsContentRoot
import com.jetbrains.rider.projectView.nodes.isProject
import com.jetbrains.rider.projectView.nodes.isReference
import com.jetbrains.rider.projectView.nodes.isUnloadedProject
import com.jetbrains.rider.projectView.nodes.isUnresolvedReference
import com.jetbrains.rider.projectView.solutionExplorer.ISolutionExplorerNode
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerNodeBase
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerContextMenu
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerNodeRider
import com.jetbrains.rider.projectView.solutionExplorer.SolutionExplorerViewPane
import com.jetbrains.rider.projectView.solutionExplorer.dump
import com.jetbrains.rider.projectView.solutionExplorer.root
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.BaseTestWithSolutionBase
import com.jetbrains.rider.test.asserts.shouldNotBeNull
import com.jetbrains.rider.test.framework.*
import com.jetbrains.rider.util.idea.TimeoutTracker
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.idea.syncFromBackend
import com.jetbrains.rider.util.idea.syncFromBackendWithoutGateway
import com.jetbrains.rider.util.idea.waitAndPump
import com.jetbrains.rider.util.lifetime.Lifetime
import com.jetbrains.rider.util.reactive.fire
import com.jetbrains.rider.util.reactive.hasValue
import com.jetbrains.rider.util.reactive.valueOrThrow
import java.io.File
import java.io.PrintStream
import java.io.StringWriter
import java.nio.file.Files
import java.time.Duration
import kotlin.test.fail

/**
 * Blocks until the IDE command processor reports no running command, so later dumps do not observe
 * a half-applied command.
 */
fun waitAllCommandsFinished(){
    val commandProcessor = CommandProcessor.getInstance() as CommandProcessorEx
    // Fast path: if no command is active, return without pumping the message queue at all.
    if (commandProcessor.currentCommand == null)
        return
    // Pumps events until the current command clears, passing a limit of 5000 to `waitAndPump`.
    Lifetime.eternal.waitAndPump({commandProcessor.currentCommand == null},5000)
}

/**
 * Resets the project view for a test: closes every open editor, sets the view up in test mode, and
 * stores the current pane's tree builder in the context so later steps can read it.
 */
fun TestProjectModelContext.prepareProjectView(project: Project){
    FileEditorManagerEx.getInstanceEx(project).closeAllFiles()
    ProjectViewTestUtil.setupImpl(project, true)

    val projectView = ProjectView.getInstance(project)
    val projectViewPane = projectView.currentProjectViewPane
    treeBuilder = projectViewPane.treeBuilder
}

/**
 * Same reset as the context version, but stores no tree builder; for callers that only need the
 * view set up.
 */
fun prepareProjectView(project: Project){
    FileEditorManagerEx.getInstanceEx(project).closeAllFiles()
    ProjectViewTestUtil.setupImpl(project, true)
}

fun maskProjectModelItems(str: String): String {
    var newStr = str

    // Group 1 captures everything after an opening parenthesis up to the backslash before the
    // package folder name; that prefix is what gets replaced.
    val regexQuery1 = Regex("\\(([^(]+)\\\\mstest\\.testadapter[^)]+", RegexOption.MULTILINE)
    val regexQuery2 = Regex("\\(([^(]+)\\\\xunit\\.runner\\.visualstudio[^)]+", RegexOption.MULTILINE)
    val regexQuery3 = Regex("GUID:([0-9A-Za-z-]{36})", RegexOption.MULTILINE)

    // GUID masking runs first, so the path rules then work on text that already has its
    // identifiers stripped.
    val queryList = listOf(
        regexQuery3 to "",
        regexQuery1 to ".nuget\\packages",
        regexQuery2 to ".nuget\\packages"
    )

    queryList.forEach{ (query, replacement) -> newStr = replaceMatchGroups(newStr, query, replacement) }
    return newStr
}


/**
 * Collects all matches first, then folds over them and replaces each match's group 1 text
 * everywhere in the accumulated string, not just at the match position. With no matches the input
 * is returned unchanged. Duplicate group values are harmless because a later replace finds nothing
 * left to change.
 */
private fun replaceMatchGroups(s: String, regex: Regex, replacement: String): String {
    val matches = regex.findAll(s).toList()
    if (!matches.any()) return s

    return matches.fold(s) { acc, r -> acc.replace(r.groupValues[1], replacement); }
}

//given gold file for tree and for test. Creates user-friendly dump of solution and all specified files.
fun testProjectModel(testGoldFile: File, project: Project, osDependent: Boolean = false, action: TestProjectModelContext.() -> Unit) {
    // The file-content gold sits next to the tree gold, with `_text` appended to its full path.
    val textFile = File(testGoldFile.absolutePath + "_text")


    // The first builder collects tree and model dumps and the second collects file contents; the
    // action fills both through `dump` calls.
    val context = TestProjectModelContext(StringBuilder(), StringBuilder(), project)
    context.action()

    // Only the tree output is masked; file contents are written verbatim.
    executeWithGold(testGoldFile) { s: PrintStream -> s.print(maskProjectModelItems(context.treeOutput.toString())) }
    // When `osDependent` is set, the text gold gets the platform-specific suffix, so each OS
    // compares against its own expected file contents.
    executeWithGold(textFile, if (osDependent) goldFileSystemDependentSuffix else "") { s: PrintStream -> s.print(context.fileOutput) }
}


/**
 * Runs one step of a project-model test and appends a captioned snapshot to both outputs. The
 * order matters: run the action, drain queues, wait for commands and for the VFS host's refresh,
 * close editors, drain again. Only then is the explorer tree, the backend structure dump, the
 * optional file path index and the disk contents captured. Snapshots taken earlier could miss
 * writes still pending from the action.
 */
fun TestProjectModelContext.dump(caption: String, project: Project, tempTestDirectory: File, checkSlnFile: Boolean, checkIndex: Boolean = true, action: () -> Unit) {
    // Logs the caption so a failing step can be located in the test log.
    Logger.getInstance("ProjectModelActionsTest".javaClass).debug(caption)
    action()
    flushQueues()

    waitAllCommandsFinished()
    // Force expensive file refresh to ensure content of real files are checked in test.
    val vfsWriteOperationsHost = project.getComponent(VfsWriteOperationsHost::class.java)
            ?: throw IllegalStateException("Component ${VfsWriteOperationsHost::class.java} not found in container $project")
    // Blocks until the VFS write host has finished refreshing, so the file dump below reads the
    // real files on disk.
    vfsWriteOperationsHost.waitRefreshIsFinished()
    FileEditorManagerEx.getInstanceEx(project).closeAllFiles()
    // Closing editors can queue more work, so queues are flushed again before the tree is read.
    flushQueues()

    val fileSystemTree = dumpSolutionExplorerTree(project)

    treeOutput.append("===================").appendln()
    fileOutput.append("===================").appendln()
    treeOutput.append(caption).appendln()
    fileOutput.append(caption).appendln()
    treeOutput.appendln()
    fileOutput.appendln()
    treeOutput.append(fileSystemTree).appendln()
    treeOutput.appendln()
    // Asks the backend synchronously for a structure-only dump of the project model, appended
    // after the explorer tree.
    val projectModelStructure = project.solution.projectModelTasks.dumpProjectModel.syncFromBackend(RdProjectModelDumpParams(RdProjectModelDumpFlags.Structure), project)
    treeOutput.append(projectModelStructure).appendln()
    treeOutput.appendln()
    if (checkIndex) {
        // The index is dumped in persist mode, with `packages` passed as the exclusion set so
        // package folders do not enter the gold output.
        val index = FilePathIndex.getInstance(project).dump(FilePathIndex.DumpMode.ToPersist, hashSetOf("packages"))
        treeOutput.append("===================").appendln()
        treeOutput.append("File Path Index").appendln()
        treeOutput.append(index).appendln()
        treeOutput.appendln()
    }

    // File contents always go to the second output, independent of `checkIndex`.
    dumpFiles(fileOutput, tempTestDirectory, checkSlnFile)
}

/**
 * Default filter: every file except `.csproj`, `.webproj` and `.fsproj` project files.
 */
fun dumpFiles(it: StringBuilder, dir: File, checkSlnFile: Boolean) =
    dumpFiles(it, dir, checkSlnFile) { file: File -> !(file.name.endsWith(".csproj") || file.name.endsWith(".webproj") || file.name.endsWith(".fsproj")) }

/**
 * Appends every file under `dir` that passes `fileFilter` as a `[name]` header followed by its
 * full text and a blank line. When `checkSlnFile` is set, `.sln` files follow with their GUIDs
 * masked. Files are sorted by path so the output order is stable between runs.
 */
fun dumpFiles(it: StringBuilder, dir: File, checkSlnFile: Boolean, fileFilter: (File) -> Boolean) {
    val filesList = dir
            .walk()
            .onEnter { f: File -> !f.name.contains(".idea") && f.name != "bin" && f.name != "packages" && f.name != "obj" }
            .filter { it.isFile && fileFilter(it) }
            .sortedBy { it.path }

    for (file in filesList) {
        with(it) {
            append('[' + file.name + ']').appendln()
            append(file.readText()).appendln()
            appendln()
        }
    }

    // Without `checkSlnFile` the solution files get no masked section at all.
    if (!checkSlnFile) return

    // This second walk has no `onEnter` pruning, so `.sln` files are found at any depth.
    val slnFiles = dir
            .walk()
            .filter { file: File -> file.isFile && file.name.endsWith(".sln") }
            .sortedBy { it.path }


    for (file in slnFiles) {
        with(it) {
            append('[' + file.name + ']').appendln()
            val slnFileContent = file.readText()
            // Replaces each braced token of 36 uppercase letters, digits or dashes, such as
            // `{1A2B...}`, with `{GUID}`, except where the closing brace is directly followed by
            // `")`.
            append("""(?!\(")\{([A-Z]|[0-9]|-){36}}(?!"\))""".toRegex().replace(slnFileContent, "{GUID}")).appendln()
            appendln()
        }
    }
}

/**
 * Renders the current solution explorer as text: a `-Project` header, then each top-level node and
 * its subtree, one space of indent per depth level. Root children that are not
 * `ISolutionExplorerNode` are dropped by `mapNotNull`.
 */
fun dumpSolutionExplorerTree(project: Project): String {
    val projectView = ProjectView.getInstance(project)

    val treeStructure = (projectView.currentProjectViewPane as SolutionExplorerViewPane).treeStructure
    val rootElementChildren = treeStructure.getChildElements(treeStructure.rootElement).mapNotNull { it as? ISolutionExplorerNode }

    val writer = StringWriter()
    writer.append("-Project").appendln()
    for (child in rootElementChildren) {
        appendNodeTree(child, writer, 1)
    }
    return writer.toString()
}

/**
 * Writes one node line and recurses. Children are sorted in place first so sibling order is
 * deterministic. A leading `-` marks a node that has children. Nodes named `workspace.xml` are not
 * printed, but their children still are, one level deeper.
 */
private fun appendNodeTree(node: ISolutionExplorerNode, writer: StringWriter, tab: Int) {
    val children = node.children.apply { sort()}
    if (node.name != "workspace.xml") {
        writer.append(" ".repeat(tab))

        if(children.any())
            writer.append("-")

        writer.append(node.name).appendln()
    }

    for (child in children) {
        appendNodeTree(child, writer, tab + 1)
    }
}

/**
 * Turns on the pane's show-all-files mode and rebuilds the tree for the duration of `action`. The
 * `finally` block always sets the flag back to false and rebuilds again, even if `action` throws,
 * whatever the flag was before.
 */
fun withShowAllFiles2(project: Project, action: () -> Unit) {
    val projectView = ProjectView.getInstance(project)
    val paneBase = projectView.currentProjectViewPane as SolutionExplorerViewPane
    paneBase.myShowFileSystem = true
    paneBase.updateFromRoot(false)

    try {
        action()
    } finally {
        paneBase.myShowFileSystem = false
        paneBase.updateFromRoot(false)
    }
}

/**
 * Disables file-nesting rules around `action`. The `finally` block always restores the flag to
 * true and rebuilds the tree, even if `action` throws.
 */
fun withoutFileNesting(project: Project, action: () -> Unit) {
    val projectView = ProjectView.getInstance(project)
    val paneBase = projectView.currentProjectViewPane as SolutionExplorerViewPane
    paneBase.myUseFileNestingRules = false
    paneBase.updateFromRoot(false)

    try {
        action()
    } finally {
        paneBase.myUseFileNestingRules = true
        paneBase.updateFromRoot(false)
    }
}

fun BaseTestWithSolution.withShowAllFiles(action: () -> Unit) {
    withShowAllFiles2(project, action)
}

/**
 * Shows all project items around `action`; the `finally` block always resets the flag to false and
 * rebuilds the tree.
 */
fun BaseTestWithSolution.withShowAllProjectItems(action: () -> Unit) {
    val projectView = ProjectView.getInstance(project)
    val paneBase = projectView.currentProjectViewPane as SolutionExplorerViewPane
    paneBase.myShowAllItems = true
    paneBase.updateFromRoot(false)

    try {
        action()
    } finally {
        paneBase.myShowAllItems = false
        paneBase.updateFromRoot(false)
    }
}

/**
 * Opens the solution without restore, waits for the backend to load, and stores the new project on
 * the test instance.
 */
fun BaseTestWithSolution.openExistingSolution(solutionPath: String) = openSolutionForTest(this, RdOpenExistingSolution(solutionPath, false), true)

/**
 * Opens a solution with the given strategy and returns the new project. It waits up to
 * `timeoutInSec` for the backend and installs a `TestDataProvider` for the project, so data
 * lookups in the test application resolve against it. It then sets up the project view in test
 * mode.
 */
fun openExistingSolution(timeoutInSec: Int, strategy: RdSolutionOpenStrategy): Project {
    val project = RiderProjectOpenProcessor.doOpenSolution(null, false, strategy)!!
    waitForBackendWillBeLoaded(project, timeoutInSec)
    IdeaTestApplication.getInstance()?.dataProvider = TestDataProvider(project)
    ProjectViewTestUtil.setupImpl(project, true)
    return project
}

/**
 * Shared open path for `BaseTestWithSolution`. The backend wait, when requested, uses a fixed 20
 * seconds rather than a caller timeout, and the opened project replaces the test's `project` field
 * as the last step.
 */
private fun openSolutionForTest(solution: BaseTestWithSolution, strategy: RdSolutionOpenStrategy, waitForBackendLoaded: Boolean) {
    val project = RiderProjectOpenProcessor.doOpenSolution(null, false, strategy)!!
    if (waitForBackendLoaded)
        waitForBackendWillBeLoaded(project, 20)
    IdeaTestApplication.getInstance()?.dataProvider = TestDataProvider(project)
    ProjectViewTestUtil.setupImpl(project, true)

    solution.project = project
}

/**
 * Closes all projects (waiting up to 60 for the backend) and then removes the test data provider,
 * so no data lookup still points at the closed project.
 */
fun closeSolution(resetAllSettings: Boolean) {
    closeProjectsWaitForBackendWillBeClosed(60, resetAllSettings)
    IdeaTestApplication.getInstance()?.dataProvider = null
}

fun BaseTestWithSolution.reopenSolution() {
    // The path must be read before closing, because after `closeSolution` the old project is no
    // longer the open one.
    val solutionPath = project.solutionPath
    closeSolution(false)
    openExistingSolution(solutionPath)
    // `openExistingSolution` has already replaced `project`, so this waits on the newly opened
    // project.
    waitForProjectModelReady(project)
}

/**
 * Returns a new `Project`; callers must switch to the returned instance, since the argument
 * belongs to the closed solution.
 */
fun reopenSolution(project: Project, timeoutInSec: Int = 60, restore: Boolean = false): Project {
    return reopenWithStrategy(timeoutInSec, RdOpenExistingSolution(project.solutionPath, restore))
}

/**
 * Close, reopen with `strategy`, then wait up to 120 for the project model, independent of
 * `timeoutInSec`, which only bounds the backend load.
 */
private fun reopenWithStrategy(timeoutInSec: Int, strategy: RdSolutionOpenStrategy): Project {
    closeSolution(false)
    val openedProject = openExistingSolution(timeoutInSec, strategy)
    waitForProjectModelReady(openedProject, 120)
    return openedProject
}

/**
 * Reassigns `project` because the reopen yields a different instance.
 */
fun BaseTestWithSolution.reopenSolutionCheckWarmStart(timeoutInSec: Int = 60, restore: Boolean = false) {
    project = reopenSolutionCheckWarmStart(project, timeoutInSec, restore)
}

/**
 * Reopens using a strategy that asks the backend to log project model changes made while the
 * cached state is restored. It waits for the log path, loads the log and fails unless the text is
 * exactly `No Project Model changes detected`, compared case-insensitively. Any other text is put
 * into the `AssertionError` message.
 */
fun reopenSolutionCheckWarmStart(project: Project, timeoutInSec: Int = 60, restore: Boolean = false): Project {
    val solutionPath = project.solutionPath
    val openSession = RdOpenExistingSolutionAndCollectProjectModelChanges(solutionPath, restore)
    val openProject = reopenWithStrategy(timeoutInSec, openSession)

    // wait until the changes log file is reported, or the timeout elapses
    val lifetime = Lifetime.eternal
    // For example, a `timeoutInSec` of 60 gives a 60,000 ms budget for the log path to appear.
    val timeout = Duration.ofMillis(timeoutInSec * 1000L)
    val start = System.nanoTime()
    // Flushes queues until the session reports a log path, the lifetime ends,
    // or the elapsed nanoseconds exceed the budget.
    while (openSession.changesLogFile.valueOrNull == null && !lifetime.isTerminated && System.nanoTime() - start <= timeout.toNanos()) {
        flushQueues()
    }

    val changesLogFilePath = openSession.changesLogFile.valueOrNull!!
    // Looks the file up with a VFS refresh, because the backend writes it outside the IDE.
    val file = shouldNotBeNull(VfsUtil.findFileByIoFile(File(changesLogFilePath), true), "Can not find project model changes log file")

    val text = LoadTextUtil.loadText(file).toString()
    if (!"No Project Model changes detected".equals(text, ignoreCase = true)) {
        throw AssertionError("Project Model modifications during warm start found: \n$text")
    }
    return openProject
}

/**
 * Runs a file system change that reports no specific files, then performs the same full refresh
 * and waits as `changeFileSystem2`.
 */
@JvmName("changeFileSystemOf") fun Project?.changeFileSystem(changeAction: () -> Unit) = changeFileSystem(this, changeAction)

fun changeFileSystem(project: Project?, changeAction: () -> Unit) {
    changeFileSystem2(project) {
        changeAction()
        emptyArray<File>()
    }
}

/**
 * `changeAction` returns the files it touched. The refresh below covers the whole local file
 * system and, additionally, those files by name, before waiting for the backend and the project
 * model.
 */
fun changeFileSystem2(project: Project?, timeoutInSec: Int = 60, changeAction: () -> Array<File> /*files*/) {
    //we need to refresh all change filesystem is notified
    val updatedFiles = changeAction()
    flushAllFileSystemEvents(project, updatedFiles, timeoutInSec)
}

/**
 * Replaces a file's text with `changeAction(oldText)` and refreshes its virtual file, so the IDE
 * sees the new content. A missing file fails the test at once.
 */
fun changeFileContent(project: Project?, file: File, changeAction: (String) -> String) {
    if (!file.exists())
        fail("File does not exist: '${file.path}'")
    val newContent = changeAction(file.readText())
    val virtualFile = VfsUtil.findFileByIoFile(file, true)!!
    // Refresh is synchronous (`false`) and recursive (`true`), so the VFS matches disk before the
    // waits below.
    val doChange = { FileUtil.writeToFile(file, newContent); virtualFile.refresh(false, true) }
    // With a project the helper also waits for the backend and the project model to process the
    // change; with null it only writes and refreshes.
    if (project != null) {
        doChange()
        waitBackend(project)
        waitForProjectModelReady(project)
    } else {
        doChange()
    }
}

/**
 * A refresh with nothing changed: full file system refresh plus backend and project model waits.
 */
fun refreshFileSystem(project: Project?, timeoutInSec: Int = 60) = changeFileSystem2(project, timeoutInSec) { emptyArray<File>() }

fun BaseTestWithSolution.addProject(path: Array<String>, projectName: String, templateId: String, targetFramework: String? = null) = addProject2(project, path, projectName, templateId, targetFramework)

/**
 * Adds a project from a template under the node at `path`. The folder comes from the new-project
 * action's target node, and the template is expanded into `<dir>/<projectName>` relative to the
 * solution's folder. The backend is then told to add the resulting project files. Afterwards it
 * waits for the model, persists files and refreshes, so disk and VFS agree before any dump.
 */
fun addProject2(project: Project, path: Array<String>, projectName: String, templateId: String, targetFramework: String? = null) {
    val context = createDataContextFor2(project, path)
    val node = newProjectAction().getItem(context)!!
    val newProjectPath = node.findDirectoryForNewProject()!!
    val projectPathDir = File(newProjectPath, projectName)

    val extraParameters = HashMap<String, String>()
    // A null `targetFramework` is passed on as is; whatever `assignTargetFrameworkParameter` puts
    // into the map goes to template expansion.
    assignTargetFrameworkParameter(extraParameters, targetFramework)

    val loc = ProjectTemplateLocation(projectName, projectPathDir, project.solutionFile.parentFile)
    val expanded = expandProjectTemplate(templateId, extraParameters, loc)
    // The target node's id tells the backend which solution node receives the project; the
    // expanded result supplies the files to add, files to open and restore flag.
    val command = AddProjectCommand(node.id, expanded.projectFiles, expanded.filesToOpen, expanded.restore, true)
    project.solution.projectModelTasks.addProject.syncFromBackendWithoutGateway(command, project)
    waitForProjectModelReady(project)
    persistAllFilesOnDisk(project)
    refreshFileSystem(project)
}

fun BaseTestWithSolution.addSolutionFolder(path: Array<String>, folderName: String) = addSolutionFolder2(project, path, folderName)

/**
 * Resolves the target node through the action's own `getItem`, so the folder is created where the
 * real menu command would put it.
 */
fun addSolutionFolder2(project: Project, path: Array<String>, folderName: String) {
    val context = createDataContextFor2(project, path)
    val node = newSolutionFolderAction().getItem(context)!!
    newSolutionFolderAction().execute(node, folderName)
    persistAllFilesOnDisk(project)
}

fun BaseTestWithSolution.addNewFile(path: Array<String>, name: String) = addNewFile2(project, path, name)

/**
 * Creates an empty file through the real new-file action, inside `changeFileSystem` so the refresh
 * and model waits follow.
 */
fun addNewFile2(project: Project, path: Array<String>, name: String) {
    val context = createDataContextFor2(project, path)
    changeFileSystem(project) {
        RiderNewFileAction().execute(context, name)
    }
    persistAllFilesOnDisk(project)
}

fun BaseTestWithSolution.addNewFolder(path: Array<String>, name: String) = addNewFolder2(project, path, name)

fun addNewFolder2(project: Project, path: Array<String>, name: String) {
    val context = createDataContextFor2(project, path)
    changeFileSystem(project) {
        RiderNewDirectoryAction().execute(context, name)
    }
    persistAllFilesOnDisk(project)
}

fun BaseTestWithSolution.addNewItem(path: Array<String>, template: TemplateType, itemName: String) = addNewItem2(project, path, template, itemName)

/**
 * Finds the first template whose name equals `template.type`, waiting for it to be loaded if
 * needed, and creates `itemName` from it under the selected node.
 */
fun addNewItem2(project: Project, path: Array<String>, template: TemplateType, itemName: String) {
    val context = createDataContextFor2(project, path)
    // `getProjectModelNode` reads the node from the context built above; the cast assumes a single
    // project model node is selected.
    val element = context.getProjectModelNode()  as ProjectModelNode
    changeFileSystem(project) {
        newItemAction(element, template.type).execute(itemName)
    }
    persistAllFilesOnDisk(project)
}

fun BaseTestWithSolution.addExistingItem(path: Array<String>, location: String) = addExistingItem2(project, path, location)

/**
 * Adds a file from disk at `location` to the node chosen by the add-existing action; the file is
 * looked up with a VFS refresh first.
 */
fun addExistingItem2(project: Project, path: Array<String>, location: String) {
    val context = createDataContextFor2(project, path)
    val node = addExistingItemAction().getItem(context)!!
    changeFileSystem(project) {
        val locationFile = VfsUtil.findFileByIoFile(File(location), true)!!
        AddExistingFileAction.execute(node, locationFile);
    }
    persistAllFilesOnDisk(project)
}

fun BaseTestWithSolution.addExistingProject(path: Array<String>, location: String) = addExistingProject2(project, path, location)

/**
 * Same as adding an item, but with the add-existing-project action, plus an extra project model
 * wait because the solution structure changes.
 */
fun addExistingProject2(project: Project, path: Array<String>, location: String) {
    val context = createDataContextFor2(project, path)
    val node = addExistingProjectAction().getItem(context)!!
    changeFileSystem(project) {
        val locationFile = VfsUtil.findFileByIoFile(File(location), true)!!
        AddExistingProjectAction.execute(node, locationFile)
    }
    waitForProjectModelReady(project)
    persistAllFilesOnDisk(project)
}

fun BaseTestWithSolution.unloadProject(path: Array<String>) = unloadProject2(project, path)

/**
 * Unloads whatever the data context for `path` selects and waits for the model to reflect it.
 */
fun unloadProject2(project: Project, path: Array<String>) {
    frameworkLogger.info("Unloading project '${path.joinToString()}'")
    val context = createDataContextFor2(project, path)
    UnloadProjectAction.execute(context)
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.unloadAllProjects() = unloadAllProjects(project)

/**
 * Expands the parent of every loaded project, then unloads using a one-element path. That path is
 * the project's name, so it resolves only when it equals the solution root name (without the
 * project count suffix) checked by `findReq`.
 */
fun unloadAllProjects(project: Project) {
    frameworkLogger.info("Start unloading all projects in solution: '${project.name}'")
    val loadedProjects = getLoadedProjects(project)

    for (p in loadedProjects) {
        (p.parent!!).expandApplicable()
    }

    unloadProject2(project, arrayOf(project.name))
    frameworkLogger.info("Done unloading projects in solution")
}

/**
 * Walks the project model with a visitor and returns every project node that is not unloaded, in
 * visit order. An empty solution yields an empty list.
 */
fun getLoadedProjects(project: Project): List<ProjectModelNode> {
    frameworkLogger.info("Get all loaded projects for solution: '${project.name}'")
    val loadedProjectsVisitor = object : ProjectModelNodeVisitor(){
        val loadedProjects: MutableList<ProjectModelNode> = ArrayList()

        override fun visitProject(node: ProjectModelNode): Result {
            if (!isUnloadedProject(node)) loadedProjects.add(node)
            // Delegating to the base implementation lets the visitor continue into the project's
            // children as the default traversal does.
            return super.visitProject(node)
        }
    }
    loadedProjectsVisitor.visit(project)
    frameworkLogger.info("Found ${loadedProjectsVisitor.loadedProjects.size} loaded projects")
    return loadedProjectsVisitor.loadedProjects
}


fun BaseTestWithSolution.reloadProject(path: Array<String>) = reloadProject2(project, path)

/**
 * Reloads the selected project and waits until the model settles.
 */
fun reloadProject2(project: Project, path: Array<String>) {
    val context = createDataContextFor2(project, path)
    ReloadProjectAction.execute(context)
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.excludeItem(path: Array<String>) = excludeItem2(project, path)

/**
 * Excludes the selected item from its project, then waits for the model update.
 */
fun excludeItem2(project: Project, path: Array<String>) {
    val context = createDataContextFor2(project, path)
    ExcludeAction().execute(context)
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.includeItem(path: Array<String>) = includeItem2(project, path)

fun includeItem2(project: Project, path: Array<String>) {
    val context = createDataContextFor2(project, path)
    IncludeAction().execute(context)
    waitForProjectModelReady(project)
}

/**
 * Includes a file that exists on disk but is not yet in the project. It finds the child named
 * `fileName` in the node's content-root directory and adds it with the add-existing action. It
 * fails with a null error if either lookup returns null.
 */
fun includeItem2(project: Project, path: Array<String>, fileName: String) {
    val context = createDataContextFor2(project, path)
    val node = addExistingItemAction().getItem(context)!!
    val locationFile = getVirtualFileAsContentRoot(node)?.findChild(fileName)!!
    AddExistingFileAction.execute(node, locationFile);
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.copyItem(path: Array<String>) = copyItem2(project, path)

fun copyItem2(project: Project, path: Array<String>) = copyItem2(project, arrayOf(path))

/**
 * Selects all nodes at `paths` together and copies them, asserting first that the copy provider
 * allows it for this selection.
 */
fun copyItem2(project: Project, paths: Array<Array<String>>) {
    val context = createDataContextFor2(project, paths)
    val canCopy = RiderCopyProvider.isCopyEnabled(context)
    assert(canCopy) { "Can't copy elements" }
    RiderCopyProvider.performCopy(context)
}

fun BaseTestWithSolution.cutItem(path: Array<String>) = cutItem2(project, path)

fun cutItem2(project: Project, path: Array<String>) = cutItem2(project, arrayOf(path))

/**
 * Cuts all selected nodes; the following paste completes a move.
 */
fun cutItem2(project: Project, paths: Array<Array<String>>) {
    val context = createDataContextFor2(project, paths)
    val canCut = RiderCutProvider.isCutEnabled(context)
    assert(canCut) { "Can't cut elements" }
    RiderCutProvider.performCut(context)
}

/**
 * A move is a cut followed by a paste; the cut must come first, since paste acts on whatever the
 * clipboard holds.
 */
fun BaseTestWithSolution.moveItem(from: Array<String>, to: Array<String>) {
    cutItem(from)
    pasteItem(to)
}

fun moveItem2(project: Project, from: Array<String>, to: Array<String>, orderType: ActionOrderType? = null) {
    moveItem2(project, arrayOf(from), to, orderType)
}

/**
 * `orderType`, when given, goes to the paste and selects the ordered paste overload.
 */
fun moveItem2(project: Project, from: Array<Array<String>>, to: Array<String>, orderType: ActionOrderType? = null) {
    cutItem2(project, from)
    pasteItem2(project, to, orderType = orderType)
}

fun BaseTestWithSolution.copyPasteItem(from: Array<String>, to: Array<String>) = copyPasteItem2(project, from, to)

/**
 * Copies `from` and pastes into `to`, so the source stays in place.
 */
fun copyPasteItem2(project: Project, from: Array<String>, to: Array<String>) {
    copyItem2(project, from)
    pasteItem2(project, to)
}

fun BaseTestWithSolution.pasteItem(path: Array<String>, customName: String? = null, orderType: ActionOrderType? = null) = pasteItem2(project, path, customName, orderType)

/**
 * Pastes the clipboard into `path`. `customName` is installed as a predefined name on
 * `ProjectModelData` for this paste only. The `finally` block resets it to null, so a later paste
 * never reuses it even after an exception.
 */
fun pasteItem2(project: Project, path: Array<String>, customName: String? = null, orderType: ActionOrderType? = null) {
    val context = createDataContextFor2(project, path)
    val canPaste = RiderPasteProvider.isPasteEnabled(context)
    assert(canPaste) { "Can't past elements" }
    try {
        ProjectModelData.predefinedCopyCustomName = customName
        if (orderType != null) RiderPasteProvider.performPaste(context, orderType)
        else RiderPasteProvider.performPaste(context)
    } finally {
        ProjectModelData.predefinedCopyCustomName = null
    }
}

fun BaseTestWithSolution.renameItem(path: Array<String>, newName: String) = renameItem2(project, path, newName)

/**
 * Uses the rename handler registered for this context; the cast requires that it is
 * `RiderRenameItemHandler`, and the new name is applied without a dialog.
 */
fun renameItem2(project: Project, path: Array<String>, newName: String) {
    val context = createDataContextFor2(project, path)
    val renameHandler = RenameHandlerRegistry.getInstance().getRenameHandler(context) as RiderRenameItemHandler
    assert(renameHandler.isRenaming(context)) { "Can't rename elements" }
    renameHandler.execute(context, newName);
}

fun BaseTestWithSolution.deleteElement(path: Array<String>) = deleteElement2(project, path)

/**
 * Checks the delete provider accepts the selection, deletes and waits for the project model.
 */
fun deleteElement2(project: Project, path: Array<String>) {
    val context = createDataContextFor2(project, path)
    assert(RiderDeleteProvider.canDeleteElement(context)) { "Can't delete elements" }
    RiderDeleteProvider.deleteElement(context)
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.addReference(path: Array<String>, name: String) = addReference2(project, path, name)

/**
 * Adds a reference by driving the backend add-reference session directly. The session is
 * registered under id 0, and removal is bound to a lifetime, so the `finally` termination always
 * takes it out of the map. The helper pumps queues for up to 30 seconds until possible references
 * arrive. It then picks the one whose presentation equals `name`; `single` throws if none or
 * several match.
 */
fun addReference2(project: Project, path: Array<String>, name: String) {
    val node = (findReq(path, project) as SolutionExplorerNodeRider).node
    // The path must point at a project node; references are added to that project.
    assert(node.isProject())
    val lifetimeDefinition = Lifetime.create(Lifetime.eternal)
    try {
        val lifetime = lifetimeDefinition.lifetime
        val sessionId = 0
        val session = RdAddReferenceSession(node.id)
        val sessions = project.solution.projectModelTasks.addReferenceSessions
        sessions[sessionId] = session
        lifetime.add { sessions.remove(sessionId) }
        val timeout = TimeoutTracker.fromSeconds(30)
        while (!session.possibleReferences.hasValue) {
            if (timeout.isExpired) throw TestsFailedException("Can't init Reference Model", timeout)
            // Flushing queues is what lets the backend's reply to the new session be delivered
            // while this loop spins.
            flushQueues()
        }

        val items = session.possibleReferences.valueOrThrow.items
        val reference = items.single { it.presentation == name }
        val list = listOf(reference.id)
        // Sends the chosen id synchronously and returns after the backend answers.
        session.add.syncFromBackend(list, project)
    } finally {
        lifetimeDefinition.terminate()
    }
    waitForProjectModelReady(project)
}

/**
 * Fills in the backend's add-web-reference dialog through its UI model. It waits for the dialog
 * content and locates the address box and Go button by fixed positions in the nested grids. It
 * sets the URL and clicks Go, waits for Add to become enabled, then clicks it. The session lives
 * under id 0 until the lifetime is terminated in `finally`.
 */
fun addWebReference(project: Project, path: Array<String>, url: String) {
    val node = (findReq(path, project) as SolutionExplorerNodeRider).node
    assert(node.isProject())
    val lifetimeDefinition = Lifetime.create(Lifetime.eternal)
    try {
        val lifetime = lifetimeDefinition.lifetime
        val sessionId = 0
        val session = RdAddWebReferenceSession(node.id)
        val sessions = project.solution.projectModelTasks.addWebReferenceSessions
        sessions[sessionId] = session
        lifetime.add { sessions.remove(sessionId) }
        val timeout = TimeoutTracker.fromSeconds(30)
        while (session.content.value == null) {
            if (timeout.isExpired) throw TestsFailedException("Can't init Web Reference Content", timeout)
            flushQueues()
        }

        // The content is expected to be a `BeDialog`; the element positions below rely on its
        // layout.
        val dialog = session.content.value!!

        val content = dialog.dialogContent as BeGrid
        val item = content.items.valueOrNull!!.elementAt(0)
        val grid = item.content as BeGrid
        val subItems = grid.items.valueOrNull!!

        // The first sub-item is a grid whose second cell holds the address text box; the second
        // sub-item is the Go button, and the first dialog button is Add.
        val editBox = subItems.elementAt(0).content as BeGrid
        val cells = editBox.items.valueOrNull!!
        val addressBox = cells.elementAt(1).content as BeTextBox
        val goButton = subItems.elementAt(1).content as BeButton
        val addButton = dialog.dialogButtons.elementAt(0)

        // Each UI change is followed by a backend wait, so the backend has processed the URL
        // before Go fires and the lookup result before Add is checked.
        addressBox.text.set(url)
        waitBackend(project)
        goButton.click.fire()
        waitBackend(project)

        // wait until the Add button is enabled, or the timeout elapses
        val enableTimeout = Duration.ofSeconds(30)
        val start = System.nanoTime()
        // Polls for up to 30 seconds; if Add never becomes enabled the loop ends on time and the
        // click below still fires.
        while (addButton.enabled.valueOrNull != true && !lifetime.isTerminated && System.nanoTime() - start <= enableTimeout.toNanos()) {
            flushQueues()
        }

        waitBackend(project)
        addButton.click.fire()
        waitBackend(project)
    } finally {
        lifetimeDefinition.terminate()
    }
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.editProjectItemProperties(path: Array<String>, action: (RdEditPropertiesSessionContent) -> Unit) = editProjectItemProperties2(project, path, action)

/**
 * Opens an edit-properties session for the node at `path` and captures its content when the
 * backend supplies it, waiting up to 30 seconds. It then runs `action` to change values, fires
 * save and waits for the backend. Terminating the lifetime in `finally` ends the subscription and
 * the session before the final project model wait.
 */
fun editProjectItemProperties2(project: Project, path: Array<String>, action: (RdEditPropertiesSessionContent) -> Unit) {
    val node = findReq(path, project) as SolutionExplorerNodeRider
    val lifetimeDefinition = Lifetime.create(Lifetime.eternal)
    try {
        val lifetime = lifetimeDefinition.lifetime
        val session = EditPropertiesAction.createSession(node.node, lifetime)
        var content: RdEditPropertiesSessionContent? = null
        // The session's content is received through this subscription, which stays active until
        // the lifetime is terminated in `finally`.
        session.content.advise(lifetime){
            content = it
        }
        val timeout = TimeoutTracker.fromSeconds(30)
        while (content == null) {
            if (timeout.isExpired) throw TestsFailedException("Can't init project item properties session", timeout)
            flushQueues()
        }
        action(content!!)
        // Values set in `action` are applied only when save fires; the backend wait ensures the
        // write is done before the session is torn down.
        session.save.fire()
        waitBackend(project)
    } finally {
        lifetimeDefinition.terminate()
    }
    waitForProjectModelReady(project)
}

fun BaseTestWithSolution.editFilePropertyBuildAction(path: Array<String>, newValue: String) = editFilePropertyBuildAction2(project, path, newValue)

/**
 * Sets the file's "Build action" combo box in the "Editable" section to the entry whose text is
 * `newValue`; `single` fails if no entry or more than one matches.
 */
fun editFilePropertyBuildAction2(project: Project, path: Array<String>, newValue: String) =
        editProjectItemProperties2(project, path) {
            val section = (it as RdEditProjectItemPropertiesContent).sections.firstOrNull { it.title == "Editable" }!!
            val item = section.items.firstOrNull { it.title == "Build action" }!! as RdEditPropertyItemComboBox
            val value = item.values.single { it.text == newValue }
            item.value.set(value)
        }

fun BaseTestWithSolution.editFilePropertyCopyToOutputDir(path: Array<String>, newValue: String) = editFilePropertyCopyToOutputDir2(project, path, newValue)

/**
 * Same lookup as build action, for "Copy to output directory".
 */
fun editFilePropertyCopyToOutputDir2(project: Project, path: Array<String>, newValue: String) =
    editProjectItemProperties2(project, path) {
        val section = (it as RdEditProjectItemPropertiesContent).sections.firstOrNull { it.title == "Editable" }!!
        val item = section.items.firstOrNull { it.title == "Copy to output directory" }!! as RdEditPropertyItemComboBox
        val value = item.values.single { it.text == newValue }
        item.value.set(value)
    }

fun BaseTestWithSolution.editReferencePropertyCopyLocal(path: Array<String>, newValue: Boolean) = editReferencePropertyCopyLocal2(project, path, newValue)

/**
 * Sets the "Copy local" check box of a reference; the item must be an
 * `RdEditPropertyItemCheckBox`.
 */
fun editReferencePropertyCopyLocal2(project: Project, path: Array<String>, newValue: Boolean) =
    editProjectItemProperties2(project, path) {
        val section = (it as RdEditProjectItemPropertiesContent).sections.firstOrNull { it.title == "Editable" }!!
        val item = section.items.firstOrNull { it.title == "Copy local" }!!
        (item as RdEditPropertyItemCheckBox).value.set(newValue)
    }

/**
 * Sets the reference's "Aliases" text box to `newValue` as a single string.
 */
fun editReferencePropertyAliases2(project: Project, path: Array<String>, newValue: String) =
    editProjectItemProperties2(project, path) {
        val section = (it as RdEditProjectItemPropertiesContent).sections.firstOrNull { it.title == "Editable" }!!
        val item = section.items.firstOrNull { it.title == "Aliases" }!!
        (item as RdEditPropertyItemTextBox).value.set(newValue)
    }

fun BaseTestWithSolution.editFolderPropertyNamespaceProvider(path: Array<String>, isNamespaceProvider: Boolean) =
    editFolderPropertyNamespaceProvider2(project, path, isNamespaceProvider)

/**
 * Toggles a folder's "Namespace provider" check box.
 */
fun editFolderPropertyNamespaceProvider2(project: Project, path: Array<String>, isNamespaceProvider: Boolean) =
    editProjectItemProperties2(project, path) {
        val section = (it as RdEditProjectItemPropertiesContent).sections.firstOrNull { it.title == "Editable" }!!
        val item = section.items.firstOrNull { it.title == "Namespace provider" }!!
        (item as RdEditPropertyItemCheckBox).value.set(isNamespaceProvider)
    }

/**
 * Walks Properties → Application → Language → "Language level" and selects the first entry whose
 * text equals `languageLevel.version`.
 */
fun editProjectPropertyLanguageVersion(project: Project, path: Array<String>, languageLevel: LanguageLevel) = editProjectItemProperties2(project, path) {
    val page = (it as RdEditProjectPropertiesContent).tabGroups.firstOrNull { it.title == "Properties" }!!
    val tab = page.tabs.firstOrNull { it.title == "Application" }!! as RdEditProjectPropertySectionsTab
    val section = tab.sections.firstOrNull { it.title == "Language" }!!
    val item = section.items.firstOrNull { it.title == "Language level" }!! as RdEditPropertyItemComboBox
    val value = item.values.firstOrNull { it.text == languageLevel.version }!!
    item.value.set(value)
}

/**
 * Walks Properties → Application → General → "Target framework", here a single-choice combo box,
 * and selects the matching version.
 */
fun editProjectPropertyTargetFrameworkVersion(project: Project, path: Array<String>, targetFramework: TargetFramework) = editProjectItemProperties2(project, path) {
    val page = (it as RdEditProjectPropertiesContent).tabGroups.firstOrNull { it.title == "Properties" }!!
    val tab = page.tabs.firstOrNull { it.title == "Application" }!! as RdEditProjectPropertySectionsTab
    val section = tab.sections.firstOrNull { it.title == "General" }!!
    val item = section.items.firstOrNull { it.title == "Target framework" }!! as RdEditPropertyItemComboBox
    val value = item.values.firstOrNull { it.text == targetFramework.version }!!
    item.value.set(value)
}

/**
 * For projects where "Target framework" is a multi-list, the matching framework is appended to the
 * initial selection, so existing frameworks stay selected. For example, initial `[a]` plus `b`
 * sets `[a, b]`.
 */
fun editCoreProjectPropertyTargetFrameworkVersion(project: Project, path: Array<String>, targetFramework: TargetFramework) = editProjectItemProperties2(project, path) {
    val page = (it as RdEditProjectPropertiesContent).tabGroups.firstOrNull { it.title == "Properties" }!!
    val tab = page.tabs.firstOrNull { it.title == "Application" }!! as RdEditProjectPropertySectionsTab
    val section = tab.sections.firstOrNull { it.title == "General" }!!
    val item = section.items.firstOrNull { it.title == "Target framework" }!! as RdEditPropertyMultiList
    val value = item.allValues.firstOrNull { it.text == targetFramework.version }!!
    val values = ArrayList(item.initialValues)
    values.add(value)
    item.values.set(values)
}

//action getters
fun newProjectAction(): NewProjectAction = ActionManager.getInstance().getAction("NewRiderProject") as NewProjectAction
/**
 * Each getter looks the action up by its registered id and casts it; a different registered type
 * makes the cast throw.
 */
fun newSolutionFolderAction(): NewSolutionFolderAction = ActionManager.getInstance().getAction("NewRiderSolutionFolder") as NewSolutionFolderAction
/**
 * Waits by pumping messages (limit 10000) until the solution's item templates include one named
 * `template`, then builds the action from the first such template. `first` throws if it never
 * appeared.
 */
fun newItemAction(node: ProjectModelNode, template: String): RiderNewFileFromTemplateAction {
    val templates = node.project.solution.fileTemplateModel
    pumpMessages(10000) { templates.itemTemplates.values.any { it.name == template } }
    return RiderNewFileFromTemplateAction(node, templates.itemTemplates.values.first { it.name == template } )
}
fun addExistingItemAction(): AddExistingFileAction = ActionManager.getInstance().getAction("AddRiderItem") as AddExistingFileAction
fun addExistingProjectAction(): AddExistingProjectAction = ActionManager.getInstance().getAction("AddRiderProject") as AddExistingProjectAction

/**
 * Asserts that the node at `path` is an unresolved reference in the project model.
 */
fun checkRefIsUnresolved(path: Array<String>, project: Project) {
    val ref = findReq(path, project) as SolutionExplorerNodeRider
    assert(ref.node.isUnresolvedReference())
}

fun checkRefIsResolved(path: Array<String>, project: Project) {
    val ref = findReq(path, project) as SolutionExplorerNodeRider
    assert(ref.node.isReference())
}

/**
 * A node with no virtual file is treated as a file missing from disk.
 */
fun checkFileIsMissing(path: Array<String>, project: Project) {
    val file = findReq(path, project).virtualFile
    assert(file == null)
}

fun checkFileIsOk(path: Array<String>, project: Project) {
    val file: VirtualFile? = findReq(path, project).virtualFile
    assert(file != null)
}

/**
 * Logs the bare file names (not paths) of every regular file under `rootPath`, joined with CRLF,
 * at info level.
 */
fun logFileSystem(rootPath: File) {
    val fileNamesString = Files.walk(rootPath.toPath()).use { paths ->
        paths
            .filter { a -> Files.isRegularFile(a) }
            .map { a -> a.fileName }
            .toArray().joinToString ( "\r\n" )
    }
    Logger.getInstance(BaseTestWithSolutionBase::class.java).info(fileNamesString)
}

fun BaseTestWithSolution.createDataContextFor(path: Array<String>): DataContext = createDataContextFor2(project, path)

fun createDataContextFor2(project: Project, path: Array<String>): DataContext = createDataContextFor2(project, arrayOf(path))

/**
 * Drains queues before the lookup so the tree reflects recent changes, then resolves every path. A
 * missing node throws from `findReq` before any context is built.
 */
fun createDataContextFor2(project: Project, paths: Array<Array<String>>): DataContext {
    flushQueues()
    val nodes = paths.map { findReq(it, project) }.toTypedArray()
    return createDataContextForNode(project, nodes)
}

/**
 * Builds a context the IDE actions read as a solution explorer selection: the view nodes, their
 * project model nodes, the project and the pane. `SELECTED_ITEM` is set only when exactly one node
 * is selected and is null otherwise. The editor is explicitly null, so actions behave as invoked
 * from the tree rather than an editor.
 */
fun createDataContextForNode(project: Project, nodes: Array<ISolutionExplorerNode>): DataContext {
    val projectView = ProjectView.getInstance(project)
    val pane = projectView.currentProjectViewPane as SolutionExplorerViewPane

    return SimpleDataContext.getSimpleContext(
            mapOf(
                    PlatformDataKeys.SELECTED_ITEM.name to nodes.singleOrNull(),
                    PlatformDataKeys.EDITOR.name to null,
                    PlatformDataKeys.SELECTED_ITEMS.name to nodes,
                    PlatformDataKeys.PROJECT.name to project,
                    ProjectModelDataKeys.PROJECT_MODEL_NODES.name to nodes.map { it.node }.toTypedArray(),
                    ProjectModelDataKeys.SOLUTION_EXPLORER.name to pane),
            TestDataProvider(project))
}

/**
 * Resolves a name path to a tree node. `path[0]` must equal the root's name after a ` (N
 * projects)` or ` (1 project)` suffix is stripped, so `Sln (3 projects)` matches `Sln`. Later
 * segments may end in `?n` to pick the n-th sibling with that name. On failure the exception shows
 * the path joined by `/` without the `?n` parts, plus a dump of the tree.
 */
// Property forms of the node's name, file and (sortable) children, as the tree helpers read them.
private val ISolutionExplorerNode.name: String get() = getName()
private val ISolutionExplorerNode.virtualFile: VirtualFile? get() = getVirtualFile()
private val ISolutionExplorerNode.children: Array<SolutionExplorerNodeBase> get() = explorerChildren.filterIsInstance<SolutionExplorerNodeBase>().toTypedArray()

fun findReq(path: Array<String>, project: Project): ISolutionExplorerNode {
    val projectView = ProjectView.getInstance(project)
    val treeBuilder = (projectView.currentProjectViewPane as SolutionExplorerViewPane).treeBuilder
    val fileSystemTree = treeBuilder.root

    val rootName = """ \(\d+ projects?\)""".toRegex().replace(fileSystemTree.name, "")
    if (rootName != path[0]) {
        throw Exception("Invalid solution name")
    }

    // A one-element path addresses the root itself.
    if (path.size == 1) return fileSystemTree
    return findChildNode(fileSystemTree, path, 1) ?: throw Exception ("Node ${ path.reduce{ a, b-> a.split("?")[0] + "/" + b.split("?")[0] }} not found in tree:\n" + dump(
        fileSystemTree))
}

/**
 * Depth-first search for segment `path[i]` among the children of `node`. `name?2` selects the second
 * child named `name`, and no suffix means the first. When the chosen child is the last segment it
 * is returned; otherwise the search recurses, and a failed recursion lets the loop continue. Since
 * `cur` has already reached `num` by then, later same-named siblings are not tried.
 */
private fun findChildNode(node: ISolutionExplorerNode, path: Array<String>, i: Int) : ISolutionExplorerNode?{
    val parts = path[i].split("?")
    val childName = parts[0]
    val num = if (parts.size == 2) parts[1].toInt() else 1
    var cur = 0
    for (childNode in node.children) {
        (childNode as AbstractTreeNode<*>).parent = node as AbstractTreeNode<*>
        if (childNode.name != childName) continue
        cur++
        if (cur != num) continue
        if (i + 1 == path.size)
            return childNode
        findChildNode(childNode, path, i + 1)?.let { return it }
    }
    return null
}

/**
 * Fails unless the rendered context menu for `path` contains `actionName` as a substring; the
 * assertion message logs the whole menu dump.
 */
fun checkContextMenu(project: Project, path: Array<String>, actionName: String) {
    val context = createDataContextFor2(project, path)
    val actions = dumpContextMenu(context)
    assert(actions.contains(actionName)) { frameworkLogger.info(actions) }
}

/**
 * Renders the solution explorer context menu for the given selection as indented text. The group
 * is taken from the menu helper and corrected by the custom actions schema, so user customizations
 * apply. It is expanded for the `ProjectViewPopup` place with one shared presentation factory,
 * which keeps presentations consistent between expansion and printing.
 */
private fun dumpContextMenu(context: DataContext): String {
    val menu = SolutionExplorerContextMenu.getActionGroup(context)
    val actionGroup = CustomActionsSchema.getInstance().getCorrectedAction(menu) as ActionGroup
    val actions = ArrayList<AnAction>()
    val presentationFactory = PresentationFactory()
    Utils.expandActionGroup(false, actionGroup, actions, presentationFactory, context, "ProjectViewPopup", ActionManager.getInstance(), false, actionGroup is CompactActionGroup, true, false)
    val writer = StringBuilder()
    appendActionTree(writer, 0, actions, presentationFactory, context)
    return writer.toString()
}

/**
 * Prints one menu level with two spaces per depth. Popup groups print their own presentation line
 * and their expanded children one level deeper. Non-popup groups are expanded inline at the same
 * depth, so their items look like direct entries. Separators are printed as their own string form.
 */
private fun appendActionTree(writer: StringBuilder, tab: Int, actions: List<AnAction>, presentationFactory: PresentationFactory, context: DataContext) {
    for (action in actions) {
        val indent = " ".repeat(tab * 2)
        writer.append(indent)
        val event = AnActionEvent(null, context, "ProjectViewPopup", presentationFactory.getPresentation(action), ActionManager.getInstance(), 0, true, false)
        // When `performDumbAwareUpdate` returns true, the action is skipped and not printed.
        if (ActionUtil.performDumbAwareUpdate(false, action, event, false)) continue
        if (action is ActionGroup) {
            if (action.isPopup) { // If popup we show only one action which shows popup on hover or click
                writer.append(event.presentation).appendln()
            }
            val subActions = ArrayList<AnAction>()
            Utils.expandActionGroup(false, action, subActions, presentationFactory, context, "ProjectViewPopup", ActionManager.getInstance(), false, action is CompactActionGroup, true, false)
            appendActionTree(writer, if (action.isPopup) tab + 1 else tab, subActions, presentationFactory, context)
        } else {
            if (action is Separator)
                writer.append(action)
            else
                writer.append(event.presentation)
            writer.appendln()
        }
    }
}

/**
 * Brings IDE state in line with disk after external changes: a synchronous refresh of the whole
 * local file system, then a recursive refresh of the listed files, then a queue flush. The backend
 * wait also runs for a null project; the project model wait needs a project and uses the caller's
 * timeout.
 */
private fun flushAllFileSystemEvents(project: Project?, files: Array<File>, timeoutInSec: Int = 60) {
    //we need to refresh all change filesystem is notified
    LocalFileSystem.getInstance().refresh(false)
    LocalFileSystem.getInstance().refreshIoFiles(files.asIterable(), false, true, null)
    flushQueues()

    waitBackend(project)
    if (project != null)
        waitForProjectModelReady(project, timeoutInSec)
}
