/*
 * Provides a base for refactoring tests on a fixed console solution. Each test runs an action,
 * usually inside an opened editor, then closes any completion lookup, opens the text-editing
 * gateway to the backend, and compares a dump with a gold file. Dumps cover the opened document or
 * all documents, each with or without caret markers, plus dumpFiles, which dumps C# sources read
 * from disk. The action always runs first, so the dump reflects its final state.
 */
package com.jetbrains.rider.test

import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.template.impl.TemplateManagerImpl
import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.testFramework.ProjectViewTestUtil
import com.jetbrains.rider.editors.TextEditingGateway
import com.jetbrains.rider.test.framework.dumpAllDocuments
import com.jetbrains.rider.test.framework.dumpOpenedDocument
import com.jetbrains.rider.test.framework.executeWithGold
import com.jetbrains.rider.test.framework.persistAllFilesOnDisk
import com.jetbrains.rider.util.idea.toVirtualFile
import java.io.File
import org.testng.annotations.BeforeMethod

abstract class RefactoringsTestBase : FeatureTestBaseWithTextControl() {

  override val solutionDirectoryName: String get() {
    return "ConsoleApplication8"
  }

  override val solutionFileToOverwriteByTestCase: String = "ConsoleApplication8/Program.cs"

  @BeforeMethod
  fun setUpTestCaseRefactorings() {
    // Turns on template testing so templates started by refactorings run in the test editor; the
    // project is passed as the disposable, tying this to its lifetime.
    TemplateManagerImpl.setTemplateTesting(project, project)

    // Stops the undo manager from asking for confirmation, which would block an unattended test.
    UndoManagerImpl.ourNeverAskUser = true

    ProjectViewTestUtil.setupImpl(project, true)
  }

  override val waitForCaches: Boolean get() {
    return true
  }

  /**
   * The gold file takes the bare test case name, while the source file adds fileExtension; for a
   * case named Rename and an extension of ".cs", the gold file is Rename and the source is
   * Rename.cs.
   */
  override val editorGoldFile: File
    get() = File(testCaseGoldDirectory, testCaseName)

  override val testFile: File
    get() {
      return File(testCaseSourceDirectory, testCaseName + fileExtension)
    }

  /**
   * Log categories traced during the test, covering documents, completion, undo, the project view
   * and the file system on both the IDE and backend sides.
   */
  override val traceCategories: List<String>
    get() =
      listOf("#com.jetbrains.rider.document", "JetBrains.ReSharper.Host.Features.Documents",
        "JetBrains.ReSharper.Host.Features.TextControls",
        "#com.jetbrains.rider.completion", "JetBrains.ReSharper.Host.Features.Completion",
        "JetBrains.ReSharper.Feature.Services.CodeCompletion",
        "#com.intellij.openapi.command.impl.UndoManagerImpl",
        "#com.jetbrains.rider.projectView.ideaInterop",
        "#com.jetbrains.rider.ideaInterop.vfs",
        "JetBrains.ReSharper.Host.Features.FileSystem",
        "JetBrains.ProjectModel.ProjectsHost.SolutionHost",
        "#com.jetbrains.rider.projectView",
        "#com.intellij.openapi.editor.impl.DocumentImpl")

  fun doTestWithDumpDocument(testAction: () -> Unit) {
    testAction.invoke()
    // Closes any open completion popup before the gateway is opened and the document is dumped.
    LookupManager.getInstance(project).hideActiveLookup()
    // getComponent returns null when the component is not registered, and error then fails the
    // test with an IllegalStateException.
    val gateway = project.getComponent(TextEditingGateway::class.java)
      ?: error("Component ${TextEditingGateway::class.java} not found in container $project")
    // The gateway is opened only after the action and the lookup cleanup, just before the gold
    // comparison.
    gateway.tryOpenGateToBackend("End of test")
    executeWithGold(editorGoldFile) { it.dumpOpenedDocument(project) }
  }


  // Dumps every document instead of only the opened one
  private fun doTestWithDumpAllDocuments(function: () -> Unit) {
    function.invoke()
    LookupManager.getInstance(project).hideActiveLookup()
    val gateway = project.getComponent(TextEditingGateway::class.java)
      ?: error("Component ${TextEditingGateway::class.java} not found in container $project")
    gateway.tryOpenGateToBackend("End of test")
    executeWithGold(editorGoldFile) { it.dumpAllDocuments(project) }
  }

  fun doTestWithDumpDocumentWithoutCaret(testAction: () -> Unit) {
    testAction.invoke()
    LookupManager.getInstance(project).hideActiveLookup()
    val gateway = project.getComponent(TextEditingGateway::class.java)
      ?: error("Component ${TextEditingGateway::class.java} not found in container $project")
    gateway.tryOpenGateToBackend("End of test")
    executeWithGold(editorGoldFile) { it.dumpOpenedDocument(project, false) }
  }


  // Dumps every document instead of only the opened one, without caret markers
  private fun doTestWithDumpAllDocumentsWithoutCaret(function: () -> Unit) {
    function.invoke()
    LookupManager.getInstance(project).hideActiveLookup()
    val gateway = project.getComponent(TextEditingGateway::class.java)
      ?: error("Component ${TextEditingGateway::class.java} not found in container $project")
    gateway.tryOpenGateToBackend("End of test")
    executeWithGold(editorGoldFile) { it.dumpAllDocuments(project, false) }
  }

  /**
   * Runs the block with the opened editor as receiver and compares only that editor's document
   * with the gold file.
   */
  fun testRefactoringsWithOpenedEditor(block: EditorImpl.() -> Unit) {
    doTestWithDumpDocument {
      withOpenedEditor {
        block.invoke(it)
      }
    }
  }

  fun doTestDumpAllDocuments(block: EditorImpl.() -> Unit) {
    doTestWithDumpAllDocuments {
      withOpenedEditor {
        block.invoke(it)
      }
    }
  }

  fun doTestDumpAllDocumentsWithoutCaret(block: EditorImpl.() -> Unit) {
    doTestWithDumpAllDocumentsWithoutCaret {
      withOpenedEditor {
        block.invoke(it)
      }
    }
  }

  fun dumpFiles() {
    LookupManager.getInstance(project).hideActiveLookup()

    val gateway = project.getComponent(TextEditingGateway::class.java)
      ?: error("Component ${TextEditingGateway::class.java} not found in container $project")
    gateway.tryOpenGateToBackend("End of test")
    // Writes unsaved editor changes to disk, since the dump below reads files from disk rather
    // than from open documents.
    persistAllFilesOnDisk(project)

    val fileOutput = StringBuilder()
    // onEnter skips bin and obj trees entirely. AssemblyInfo.cs is left out, and sorting by path
    // keeps the order stable so the gold output does not depend on file system order.
    activeSolutionDirectory.walk().onEnter { x -> x.name != "bin" && x.name != "obj" }
      .filter { it.isFile && it.extension == "cs" && it.name != "AssemblyInfo.cs" }.sortedBy { it.path }
      .forEach {
        // Each file appears as a bracketed name line, its full text and a blank line.
        fileOutput.appendln("""[${it.name}]""")
        fileOutput.appendln(it.readText())
        fileOutput.appendln()
      }

    executeWithGold(editorGoldFile) { printStream ->
      printStream.print(fileOutput)
    }
  }

  fun removeBomFromFile(file: File) {
    // The !! fails the call when no virtual file is found for the path.
    toVirtualFile(file, true)!!.setBOM(null)
    // Removes every U+FEFF character from the text, not only a leading one, and rewrites the file.
    file.writeText(file.readText().replace("\uFEFF", ""))
  }
}
