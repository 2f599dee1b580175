/*
 * Sets up one IDE project per TestNG test class, built on a generated empty solution, and switches
 * the test solution inside it before each test method. setupSolution copies a solution's project
 * files into a solution folder the first time that solution is used, and reloads that folder when
 * it is used again; setUpDocumentEditor always runs after it. After each method, completion and
 * editor state are reset and modified files are restored. After the class, the solution is closed,
 * myProject is cleared and the temp directory is deleted. dumpOpenedEditor checks an opened
 * document against gold files.
 */
package com.jetbrains.rider.test

import com.intellij.codeInsight.completion.impl.CompletionServiceImpl
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.Disposable
import com.intellij.openapi.editor.Document
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Disposer
import com.intellij.openapi.util.io.FileUtil
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.impl.PsiDocumentManagerImpl
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.document.HeadlessTextControlHost
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.editors.dumpIdeaFileEditors
import com.jetbrains.rider.inTests.MockBackendCommandExecutor
import com.jetbrains.rider.projectView.actions.projectTemplating.backend.ReSharperTemplatesInteraction
import com.jetbrains.rider.protocol.components.ShellHost
import com.jetbrains.rider.protocol.getProtocolHost
import com.jetbrains.rider.solutionAnalysis.SolutionAnalysisHost
import com.jetbrains.rider.test.asserts.shouldNotBeNull
import com.jetbrains.rider.test.framework.dumpOpenedDocument
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.flushQueues
import com.jetbrains.rider.test.framework.getFrameworkLogger
import com.jetbrains.rider.test.framework.logMemoryUsage
import com.jetbrains.rider.test.protocol.getTestProtocolHost
import com.jetbrains.rider.test.scriptingApi.addExistingProject2
import com.jetbrains.rider.test.scriptingApi.addSolutionFolder2
import com.jetbrains.rider.test.scriptingApi.cleanupEditorSettings
import com.jetbrains.rider.test.scriptingApi.closeAllOpenedEditors
import com.jetbrains.rider.test.scriptingApi.getLoadedProjects
import com.jetbrains.rider.test.scriptingApi.prepareProjectView
import com.jetbrains.rider.test.scriptingApi.reloadProject2
import com.jetbrains.rider.test.scriptingApi.restoreModifiedFiles
import com.jetbrains.rider.test.scriptingApi.unloadAllProjects
import com.jetbrains.rider.test.scriptingApi.withOpenedEditor
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.pumpMessages

import java.io.File
import java.lang.reflect.Method
import java.util.regex.Pattern

import org.testng.annotations.AfterClass
import org.testng.annotations.AfterMethod
import org.testng.annotations.BeforeMethod

/**
 * Base class for tests working with IDE editor.
 * [solutionDirectoryName] is copied to common test temp directory.
 */
abstract class EditorTestBase : BaseTestWithSolutionBase() {
  override val testCaseNameToTempDir = "EditorTest"
  override val clearCaches = false
  /**
   * When true, assertDocumentControls also compares the frontend and backend editor dumps with the
   * "_idea" and "_resharper" gold files.
   */
  open val checkTextControls = true
  /**
   * Null until the first setupSolution call in a class, and set back to null by closeSolution;
   * every test method in the class shares it.
   */
  private var myProject: Project? = null
  protected abstract val solutionDirectoryName: String

  override val traceCategories: List<String>
    get() = listOf("#com.jetbrains.rider.document", "JetBrains.ReSharper.Host.Features.Documents", "JetBrains.ReSharper.Host.Features.TextControls")

  /**
   * Throws if read before setupSolution has opened the project or after closeSolution has cleared
   * it.
   */
  val project: Project
    get() = myProject!!

  /**
   * Names of solutions already added as solution folders to this project, so later tests reload
   * them instead of copying them again.
   */
  private val existingSolutions = mutableListOf<String>()
  protected open val restoreNuGetPackages: Boolean? = null
  protected open val backendLoadedTimeoutInSec: Int? = null

  /**
   * Throws IllegalStateException instead of returning null when the project has no such component.
   */
  val mockBackend: MockBackendCommandExecutor
    get() = project.getComponent(MockBackendCommandExecutor::class.java)
      ?: throw IllegalStateException("Component ${MockBackendCommandExecutor::class.java} not found in container $project")

  @BeforeMethod(alwaysRun = true)
  fun setupSolution(method: Method) {
    getFrameworkLogger().info("Start setting up a solution")
    // A solution named in the test method's environment overrides the class default.
    val solutionName = method.getTestEnvironment().solution ?: solutionDirectoryName
    // The generated solution is opened only for the first test method of the class.
    if (myProject == null) {
      val vsln = createEmptySolution("$testCaseNameToTempDir.sln", tempTestDirectory)
      val slnFile = VfsUtil.virtualToIoFile(vsln)
      myProject = slnFile.doOpenSolution(OpenSolutionParams())
      prepareProjectView(project)
    }

    // If the requested solution is already active, nothing is unloaded or added.
    if (solutionName == activeSolution) return
    // Example: tests use "Foo", then "Bar", then "Foo"; the third call unloads all projects and
    // reloads the folder at path [project.name, "Foo"].
    if (solutionName in existingSolutions) {
      unloadAllProjects(project)
      reloadProject2(project, arrayOf(project.name, solutionName))
      activeSolution = solutionName
      getFrameworkLogger().info("Active solution: '${activeSolution}'")
    }
    else {
      // .sln files are skipped because the projects are added to the generated solution, not
      // opened through their own solution file.
      val tempTestDirWithPrefix = putSolutionToTempTestDir(solutionName, null) { file -> file.extension != "sln" }
      // Matches project files such as App.csproj or Lib.fsproj anywhere under the copied
      // directory.
      val projects2Add = FileUtil.findFilesByMask(Pattern.compile("""\w+\.(cs|vb|fs|vcx|njs|sh|vc)proj"""), tempTestDirWithPrefix)
      // Unloading first leaves only the new solution's projects loaded.
      if (getLoadedProjects(project).isNotEmpty()) unloadAllProjects(project)

      // Creates a folder named after the solution under the root, and each found project is then
      // added into that folder.
      addSolutionFolder2(project, arrayOf(project.name), solutionName)
      for (item in projects2Add) {
        addExistingProject2(project, arrayOf(project.name, solutionName), item.path)
      }

      existingSolutions += solutionName
    }
    getFrameworkLogger().info("Complete setting up a solution")
  }

  /**
   * The dependency makes sure that project is already set when this method runs.
   */
  @BeforeMethod(alwaysRun = true, dependsOnMethods = arrayOf("setupSolution"))
  fun setUpDocumentEditor() {
    TemplateManagerImpl.setTemplateTesting(project, project)
    beforeDoTestWithDocuments()

    // Processes queued work so the test body starts from a settled state.
    flushQueues()
  }

  @AfterMethod(alwaysRun = true)
  fun cleanUpAfterTest() {
    // Completion is ended and editors are closed before the solution state is stored and files are
    // restored.
    resetEditorState()
    storeCurrentSolutionState()
    restoreModifiedFiles()
    cleanupEditorSettings()
  }

  @AfterClass(alwaysRun = true)
  fun closeSolution() {
    val project = myProject
    if (project != null) {
      // single() throws unless exactly one ShellHost is registered.
      logMemoryUsage((getProtocolHost(project).components.filterIsInstance<ShellHost>().single().model), "Before CloseSolution", testCaseName)
    }
    try {
      closeSolution(project)
    }
    finally {
      // Clearing the field in finally means the next class opens a fresh project even if closing
      // fails.
      myProject = null
    }
  }

  /**
   * Runs after closeSolution, so the solution no longer holds files in the directory.
   */
  @AfterClass(alwaysRun = true, dependsOnMethods = arrayOf("closeSolution"))
  fun removeWorkDirectory() {
    if (!FileUtil.delete(tempTestDirectory))
      getFrameworkLogger().warn("Error deleting '$tempTestDirectory' folder")
  }

  /**
   * Hook for subclasses, called just before queues are flushed in setUpDocumentEditor; by default
   * it only requests garbage collection.
   */
  protected open fun beforeDoTestWithDocuments() {
    System.gc()
  }

  /**
   * Opens editor for file using relative to solution directory or absolute path and executes [block] on editor.
   * Dump documents after [block] execution.
   */
  protected open fun dumpOpenedEditor(relativeOrAbsolutePath: String, textSource: String? = null, block: EditorImpl.() -> Unit) {
    // The editor that withOpenedEditor returns supplies the document whose dumps are checked
    // against gold files.
    val document = withOpenedEditor(relativeOrAbsolutePath, textSource, block).document
    document.assertDocumentControls()
  }

  private fun createEmptySolution(solutionName: String, file: File): VirtualFile {
    getFrameworkLogger().info("Generating an empty solution with name: '$solutionName' and path: '$file'")
    val emptyNugetConfigs = emptyList<String>()
    return shouldNotBeNull(
      ReSharperTemplatesInteraction.createSolution(solutionName, file, emptyNugetConfigs, getTestProtocolHost(getApplication())))
  }

  private fun Document.assertDocumentControls() {
    getFrameworkLogger().info("Start checking document controls for document")
    // Gold names come from the file name without its extension, so Program.cs maps to "Program",
    // "Program_idea" and "Program_resharper".
    val fileName = shouldNotBeNull(FileDocumentManager.getInstance().getFile(this)?.nameWithoutExtension,
      "Opened editor file is not defined")
    executeWithGold(testCaseGoldDirectory.resolve(fileName)) { printer -> dumpOpenedDocument(printer, project) }

    if (checkTextControls) {
      val ideaGold = testCaseGoldDirectory.resolve("${fileName}_idea")
      val resharperGold = testCaseGoldDirectory.resolve("${fileName}_resharper")

      // The cast throws ClassCastException if the registered host is not the headless one.
      val host = TextControlHost.getInstance(project) as HeadlessTextControlHost
      executeWithGold(ideaGold) { printer ->
        printer.print(dumpIdeaFileEditors(project))
      }
      executeWithGold(resharperGold) { printer ->
        printer.print(host.dumpBackendEditors())
      }
    }
  }

  private fun resetEditorState() {
    // Saves all documents before the write action ends completion and reopens the gate to the
    // backend.
    getApplication().saveAll()
    getApplication().runWriteAction {
      (project.getComponent(PreemptiveCompletionHost::class.java)
        ?: throw IllegalStateException("Component ${PreemptiveCompletionHost::class.java} not found in container $project"))
        .terminateCurrentCompletion("End of test")
      // Ends any completion still active on the IDE side as well as the preemptive one.
      CompletionServiceImpl.getCompletionService().currentCompletion?.closeAndFinish(true)
      (project.getComponent(TextEditingGateway::class.java)
        ?: throw IllegalStateException("Component ${TextEditingGateway::class.java} not found in container $project"))
        .tryOpenGateToBackend("End of test")
    }

    flushQueues()
    // Backend asserts are turned on only after the queues from the write action have been flushed.
    project.enableBackendAsserts()

    // Waits for solution analysis to finish before editors are closed and documents are committed.
    SolutionAnalysisBaseTest.waitForAnalysisFinished(project.getComponent(SolutionAnalysisHost::class.java))

    flushQueues()
    project.closeAllOpenedEditors()
    // Commits documents first; the uncommitted list is cleared only afterward.
    PsiDocumentManager.getInstance(project).commitAllDocuments()

    (PsiDocumentManager.getInstance(project) as PsiDocumentManagerImpl).clearUncommittedDocuments()
    // Pumps messages so pending events run, then disposes any completion that was started during
    // them.
    pumpMessages(50)
    if (CompletionServiceImpl.getCompletionService().currentCompletion != null)
      Disposer.dispose(CompletionServiceImpl.getCompletionService().currentCompletion as Disposable)
  }
}
