/*
 * Provides test helpers that open a solution file in an editor, drive it through typing, caret
 * moves and named IDE actions, then close it or restore its content. The main path is
 * withOpenedEditor: it resolves the path to a VirtualFile and can overwrite the file with a
 * test-case source whose caret and selection positions a CaretPositionsProcessor records.
 * openEditorAndRun then opens the editor, applies those positions and runs the caller's block
 * between two backend document consistency checks. Most key-press helpers forward an action id and
 * a repeat count to callAction. restoreModifiedFiles and cleanupTestState undo what a test leaves
 * behind between tests.
 */
package com.jetbrains.rider.test.scriptingApi

import com.intellij.codeInsight.completion.CodeCompletionHandlerBase
import com.intellij.codeInsight.completion.CompletionProgressIndicator
import com.intellij.codeInsight.hint.HintManager
import com.intellij.codeInsight.hint.HintManagerImpl
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.openapi.actionSystem.impl.ActionManagerImpl
import com.intellij.openapi.command.WriteCommandAction
import com.intellij.openapi.command.impl.DocumentReferenceManagerImpl
import com.intellij.openapi.command.impl.UndoManagerImpl
import com.intellij.openapi.command.undo.DocumentReferenceManager
import com.intellij.openapi.command.undo.UndoManager
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.LogicalPosition
import com.intellij.openapi.editor.VisualPosition
import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.editor.impl.TrailingSpacesStripper
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.EditorWindow
import com.intellij.openapi.fileEditor.impl.FileEditorManagerImpl
import com.intellij.openapi.fileEditor.impl.LoadTextUtil
import com.intellij.openapi.project.Project
import com.intellij.openapi.vfs.LocalFileSystem
import com.intellij.openapi.vfs.VfsUtil
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiManager
import com.intellij.psi.impl.PsiDocumentManagerBase
import com.intellij.psi.impl.PsiManagerImpl
import com.intellij.psi.templateLanguages.TemplateDataLanguageMappings
import com.intellij.testFramework.LightPlatformTestCase
import com.jetbrains.rider.actions.RiderActions
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.document.DocumentHost
import com.jetbrains.rider.document.HeadlessTextControlHost
import com.jetbrains.rider.editors.ITextControlHost
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.getProjectName
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.projectView.nodes.containingProject
import com.jetbrains.rider.projectView.solution
import com.jetbrains.rider.services.popups.nova.headless.HeadlessPopupView
import com.jetbrains.rider.services.popups.nova.headless.NullPrintStream
import com.jetbrains.rider.test.BaseTestWithSolution
import com.jetbrains.rider.test.BaseTestWithSolutionBase
import com.jetbrains.rider.test.CaretPositionsProcessor
import com.jetbrains.rider.test.EditorTestBase
import com.jetbrains.rider.test.actions.TestRiderActions
import com.jetbrains.rider.test.asserts.shouldBeNull
import com.jetbrains.rider.test.asserts.shouldBeTrue
import com.jetbrains.rider.test.asserts.shouldNotBeNull
import com.jetbrains.rider.test.framework.frameworkLogger
import com.jetbrains.rider.test.framework.waitBackend
import com.jetbrains.rider.util.idea.join
import com.jetbrains.rider.util.idea.pumpMessages
import com.jetbrains.rider.util.idea.toIOFile
import kotlin.io.readText
import kotlin.io.resolve
import kotlin.test.fail

import java.io.File

fun EditorTestBase.restoreModifiedFiles() {
  // The solution's copy under the shared source root is the original and activeSolutionDirectory
  // is the working copy, so only files open in editors get their content written back.
  val mainSlnFile = BaseTestWithSolutionBase.solutionSourceRootDirectory.resolve(activeSolution)

  restoreModifiedFiles(project, mainSlnFile, activeSolutionDirectory, this)
}

// Drops lookups, hints, uncommitted documents and undo history left by the test
fun EditorTestBase.cleanupEditorSettings() {
  cleanupTestState(project)
}

fun BaseTestWithSolutionBase.relativePathToVirtualFile(relativePath: String) =
  relativePathToVirtualFile(relativePath, activeSolutionDirectory)

/**
 * Fails the test when the joined path is missing on disk; the refresh lets the VFS see files
 * created during the test, and the !! throws if the lookup still returns null.
 */
fun relativePathToVirtualFile(relativePath: String, tempTestDirectory: File): VirtualFile {
  val file = tempTestDirectory.join(relativePath)
  if (!file.exists()) fail("File '$file' does not exist")
  return LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!
}

fun EditorTestBase.withOpenedEditor(relativeOrAbsolutePath: String, textSource: String? = null, block: EditorImpl.() -> Unit) =
  withOpenedEditor(project,  relativeOrAbsolutePath, textSource, block)

fun BaseTestWithSolution.withOpenedEditor(relativeOrAbsolutePath: String, textSource: String? = null, block: EditorImpl.() -> Unit) =
  withOpenedEditor(project, relativeOrAbsolutePath, textSource, block)

/**
 * Returns the editor still open after block runs. When textSource is given it is read from
 * testCaseSourceDirectory and written over the target before opening. For example,
 * withOpenedEditor("A/Foo.cs", "Foo.cs") copies testCaseSourceDirectory/Foo.cs over A/Foo.cs under
 * activeSolutionDirectory. Without textSource the processor records nothing, so caret and
 * selection are left where opening puts them.
 */
fun BaseTestWithSolutionBase.withOpenedEditor(project: Project, relativeOrAbsolutePath: String, textSource: String? = null, block: EditorImpl.() -> Unit): EditorImpl {
  val file = getVirtualFileFromPath(relativeOrAbsolutePath, activeSolutionDirectory)
  val processor = CaretPositionsProcessor()
  if (textSource != null) {
    modifyEditorContent(project, file.path.toIOFile()) { vf: VirtualFile ->
      val sourceFile = File(testCaseSourceDirectory, textSource)
      sourceFile.exists() shouldBeTrue "Source file '${sourceFile.path}' does not exist"
      // Inside this lambda, this is the test instance, which acts as the write requestor; the
      // current time becomes the modification stamp.
      LoadTextUtil.write(project, vf, this, sourceFile.readText(), System.currentTimeMillis())

      // Runs on the file just written, so the recorded positions come from the test-case content
      // and not from what the file held before.
      processor.processFiles(*arrayOf(vf.path.toIOFile()))
    }
  }

  // Carets and selection are applied before block, and the preemptive completion session queue is
  // flushed; a missing PreemptiveCompletionHost component fails with error.
  return openEditorAndRun(project, file) {
    // Set caret positions
    this.applyCaretPositions(processor)

    // Set selection
    this.applySelectionFromPositions(processor)

    // flush queued preemptive completion sessions
    (project.getComponent(PreemptiveCompletionHost::class.java)
     ?: error("Component ${PreemptiveCompletionHost::class.java} not found in container $project")).flushSessionQueue()

    this.block()
  }
}

/**
 * Opens and focuses the file, takes the first FileEditor and pumps events for 200 ms so the open
 * can settle. The test fails when that editor is not a text editor backed by EditorImpl.
 */
fun openFileInEditor(project: Project, file: VirtualFile): EditorImpl {
  val editors: Array<FileEditor> = FileEditorManager.getInstance(project).openFile(file, true)
  val editor = editors.first()
  pumpMessages(200)

  val textEditor = editor.toTextEditor() as? EditorImpl
  return textEditor.shouldNotBeNull("Cannot get FileEditor from Editor")
}

fun BaseTestWithSolution.openFileInEditor(file: VirtualFile): EditorImpl = openFileInEditor(project, file)

fun BaseTestWithSolution.openFileInEditorByRelativePath(relativePath: String) =
  openFileInEditor(relativePathToVirtualFile(relativePath, activeSolutionDirectory))

/**
 * Absolute paths are used as they are, and other paths resolve against activeSolutionDirectory;
 * the file must exist in the VFS or findFileByPath throws.
 */
fun BaseTestWithSolutionBase.closeEditor(project: Project, relativeOrAbsolutePath: String) {
  val path = findFileByPath(relativeOrAbsolutePath)

  closeFile(project, path)
}

fun closeEditor(editor: Editor) {
  // The document must map to a file and the editor must have a project, otherwise !! throws.
  val file = FileDocumentManager.getInstance().getFile(editor.document)!!
  closeFile(editor.project!!, file)
}

/**
 * A null window closes the file in the manager's current window.
 */
fun closeEditor(editor: Editor, window: EditorWindow?) {
  val file = FileDocumentManager.getInstance().getFile(editor.document)!!
  closeFileInWindow(editor.project!!, file, window)
}

/**
 * Closes every editor, then throws IllegalArgumentException if the solution's editor model still
 * holds document entries. The message lists the key of each leftover entry.
 */
@JvmName("closeAllOpenedEditorsOf") fun Project.closeAllOpenedEditors() = closeAllOpenedEditors(this)

fun closeAllOpenedEditors(project: Project) {
  val fileEditorManagerEx = FileEditorManagerEx.getInstanceEx(project)
  fileEditorManagerEx.closeAllFiles()

  val entityStore = project.solution.editors
  if (entityStore.documents.isNotEmpty()) {
    var stillAliveEntities = "Still alive entities: \n"
    entityStore.documents.toList().forEach { stillAliveEntities += " \n ${it.first}" }

    throw IllegalArgumentException(stillAliveEntities)
  }
}

/**
 * Types one character at a time and pumps events for latencyMs after each one, so "abc" with the
 * default latency spends about 3 ms pumping.
 */
fun EditorImpl.typeWithLatency(string: CharSequence, latencyMs: Long = 1) {
  frameworkLogger.info("Type with latency ($latencyMs ms): '$string'")
  string.forEach { ch ->
    type(ch.toString())
    pumpMessages(latencyMs)
  }
}

fun EditorImpl.stripTrailingSpaces() {
  // setCaretToPosition(0, 0) moves to offset 0 and then asks for a relative move of -1 line, which
  // keeps the caret at the start of the document. The save-time stripper is then called directly
  // on the document without saving it.
  setCaretToPosition(0, 0)
  TrailingSpacesStripper().beforeDocumentSaving(document)
}

fun EditorImpl.typeFromOffset(string: String, offset: Int) {
  caretModel.moveToOffset(offset)
  typeWithLatency(string)
}

fun EditorImpl.typeOrCallAction(string: String) {
  // A string that is a registered action id runs that action, and any other string is passed to
  // type; "EditorEnter" presses Enter, while "foo" is typed as text.
  if (ActionManagerImpl.getInstance().getAction(string) != null) {
    callAction(string)
  }
  else type(string)
}

fun EditorImpl.type(string: String, offset: Int) {
  caretModel.moveToOffset(offset)
  type(string)
}

/**
 * Selects the range and sends one backspace, so the removal goes through the editor action and not
 * through a direct document edit.
 */
fun EditorImpl.delete(@Suppress("SameParameterValue") startOffset: Int, @Suppress("SameParameterValue") endOffset: Int) {
  selectionModel.setSelection(startOffset, endOffset)
  pressBackspace()
}

fun EditorImpl.deleteAllText() {
  val document = document
  // Selects from 0 to textLength and backspaces, which clears the whole document.
  delete(0, document.textLength)
}

/**
 * line is 1-based and column 0-based: insertString(3, 4, "x") inserts at logical line index 2,
 * column 4. The call waits for the backend after the write, and the editor needs a project or !!
 * throws.
 */
fun Editor.insertString(line: Int, column: Int, text: String) {
  val project = project!!
  val offset = logicalPositionToOffset(LogicalPosition(line - 1, column))
  insertString(text, offset)
  project.waitBackend()
}

fun Editor.insertString(text: String, offset: Int = caretModel.offset) {
  // The write command makes the insertion undoable. The default offset is the caret offset read at
  // call time.
  WriteCommandAction.runWriteCommandAction(project, Runnable { document.insertString(offset, text) })
}

fun EditorImpl.addCaret(vararg positions: VisualPosition) {
  positions.forEach {
    caretModel.addCaret(it)
  }
}

/**
 * Each offset is turned into a visual position, and a caret is added there in addition to the
 * existing carets.
 */
fun EditorImpl.addCaret(vararg offsets: Int) {
  offsets.forEach {
    addCaret(offsetToVisualPosition(it))
  }
}

fun Editor.moveToOffset(offset: Int) {
  caretModel.moveToOffset(offset)
}

fun Editor.moveCaretRelatively(line: Int, column: Int, withSelection: Boolean = false, blockSelection: Boolean = false, scrollToCaret: Boolean = true) {
  // line and column are the shifts of the relative move: line=1 moves one line down, while line=3,
  // column=2 moves three lines down and two columns right.
  caretModel.moveCaretRelatively(column,  line, withSelection, blockSelection, scrollToCaret)
}

fun Editor.setCaretToPosition(line: Int, column: Int, withSelection: Boolean = false, blockSelection: Boolean = false, scrollToCaret: Boolean = true) {
  // The move is measured from offset 0, giving 1-based lines and 0-based columns:
  // setCaretToPosition(3, 5) ends two lines below the first line at column 5.
  caretModel.moveToOffset(0)
  caretModel.moveCaretRelatively(column, line - 1, withSelection, blockSelection, scrollToCaret)
}

// The word is searched from the first match of regexToFindIn, if given
fun Editor.setCaretBeforeWord(word: String, regexToFindIn: String? = null) {
  val startSearchIndex = when (regexToFindIn) {
    null -> 0
    else -> findRegexMatchOffset(regexToFindIn)
  }

  // Example: in "a foo; b foo", word "foo" with regex "b" starts the search at 7 and puts the
  // caret at 9.
  val index = this.document.text.indexOf(word, startSearchIndex)
  caretModel.moveToOffset(index)

  frameworkLogger.info("Set caret before word '$word' to offset: $index")
}

/**
 * Clears any selection as a side effect, and throws on !! when the regex has no match in the
 * document.
 */
private fun Editor.findRegexMatchOffset(regex: String): Int {
  frameworkLogger.info("Looking for text match regex: '$regex'")
  selectionModel.removeSelection()
  val regexContent = regex.toRegex()
  return regexContent.find(this.document.text)!!.range.first
}

fun Editor.setCaretAfterWord(word: String, regexToFindIn: String? = null) {
  val startSearchIndex = when (regexToFindIn) {
    null -> 0
    else -> findRegexMatchOffset(regexToFindIn)
  }

  // The caret lands just past the word: "foo" found at 9 puts it at 12.
  val index = this.document.text.indexOf(word, startSearchIndex) + word.length
  caretModel.moveToOffset(index)

  frameworkLogger.info("Set caret after word '$word' to offset: $index")
}

fun Editor.setSelection(startOffset: Int, endOffset: Int) {
  // The caret is placed at startOffset before the selection is set, so it sits at the selection
  // start.
  this.moveToOffset(startOffset)
  selectionModel.setSelection(startOffset, endOffset)
}

/**
 * Each offset replaces the previous caret position, so only the last offset decides where the
 * caret ends; addCaret keeps several carets.
 */
fun Editor.moveToOffsets(vararg offsets: Int) {
  offsets.forEach {
    caretModel.moveToOffset(it)
  }
}

/**
 * Binds the opened editor to the project named projectName among the project-model items that the
 * file path index lists for the file. The index must hold an entry for the file, and every item id
 * checked must resolve to an item with a containing project, or !! throws. The first match is
 * bound through ensureEditorIsBound and logged, and the method returns.
 */
fun BaseTestWithSolution.changeEditorsContext(relativePath: String, projectName: String) {
  val editor = openFileInEditorByRelativePath(relativePath)
  val index = project.getComponent(FilePathIndex::class.java)
              ?: error("Component ${FilePathIndex::class.java} not found in container $project")
  val entry = index.get(relativePathToVirtualFile(relativePath))!!
  val projectModelViewHost = project.getComponent(ProjectModelViewHost::class.java)
                             ?: error("Component ${ProjectModelViewHost::class.java} not found in container $project")
  entry.projectModelIds.forEach {
    val currentItem = projectModelViewHost.getItemById(it)!!.containingProject()!!
    if (currentItem.name == projectName) {
      val textControlHost = project.getComponent(ITextControlHost::class.java)
                            ?: error("Component ${ITextControlHost::class.java} not found in container $project")
      textControlHost.ensureEditorIsBound(editor, it)
      logger.info("$relativePath context is ${editor.getProjectName(projectModelViewHost)}")
      return
    }
  }
  // Reached only when no containing project matches; the mismatch is logged and the test does not
  // fail here.
  logger.error("Can't find project " + projectName)
}

/**
 * Runs go-to-declaration and passes block the text editor that is selected afterwards, which may
 * be this editor when the target is in the same file. The cast fails if no text editor is
 * selected. The finally block reopens the original file, so it is selected again even if block
 * throws.
 */
fun EditorImpl.gotoDeclaration(block: (EditorImpl) -> Unit) {
  val editorBeforeFix = this
  try {
    gotoDeclarationAction()
    val fileEditorManager = FileEditorManager.getInstance(project!!)
    block(fileEditorManager.selectedTextEditor as EditorImpl)
  } finally {
    openFileInEditor(project!!, editorBeforeFix.virtualFile)
  }
}

fun EditorImpl.goToLineEndWithSelection() {
  // hideLookup runs first, so a lookup left over from typing is dismissed before the caret action.
  hideLookup()
  callAction("EditorLineEndWithSelection")
}

fun EditorImpl.goToLineStartWithSelection() {
  hideLookup()
  callAction("EditorLineStartWithSelection")
}

fun EditorImpl.goToLineStart() {
  hideLookup()
  callAction("EditorLineStart")
}

fun EditorImpl.pressBackspace(repeat: Int = 1) {
  // pressBackspace(3) passes 3 as the repeat count to callAction.
  callAction("EditorBackSpace", repeat)
}

fun EditorImpl.pressEscape() {
  callAction("EditorEscape")
}

fun EditorImpl.pressDelete() {
  callAction("EditorDelete")
}

@Deprecated(message = "Till tab navigation will be fixed")
fun EditorImpl.pressTab(repeat: Int = 1) {
  callAction("EditorTab", repeat)
}

fun EditorImpl.pressEnter(repeat: Int = 1) {
  callAction("EditorEnter", repeat)
}

fun EditorImpl.pressUpArrow(repeat: Int = 1) {
  callAction("EditorUp", repeat)
}

fun EditorImpl.pressDownArrow(repeat: Int = 1) {
  callAction("EditorDown", repeat)
}

fun EditorImpl.pressLeftArrow(repeat: Int = 1) {
  callAction("EditorLeft", repeat)
}

fun EditorImpl.pressRightArrow(repeat: Int = 1) {
  callAction("EditorRight", repeat)
}

fun EditorImpl.nextTemplateVariable() {
  callAction("NextTemplateVariable")
}

fun EditorImpl.pressWhitespace() {
  type(" ")
}

fun EditorImpl.editorDelete(repeat: Int = 1) {
  callAction("EditorDelete", repeat)
}

fun EditorImpl.editorUndo(repeat: Int = 1) {
  // The dollar sign is escaped because Kotlin would otherwise read $Undo as a string template; the
  // action id itself is "$Undo".
  callAction("\$Undo", repeat)
}

fun EditorImpl.editorRedo(repeat: Int = 1) {
  callAction("\$Redo", repeat)
}

fun EditorImpl.selectNextOccurrence(repeat: Int = 1) {
  callAction("SelectNextOccurrence", repeat)
}

fun EditorImpl.moveCaretToNextWordWithSelection(repeat: Int = 1) {
  callAction("EditorNextWordWithSelection", repeat)
}

fun EditorImpl.moveCaretRightWithSelection(repeat: Int = 1) {
  callAction("EditorRightWithSelection", repeat)
}

fun EditorImpl.moveCaretLeftWithSelection(repeat: Int = 1) {
  callAction("EditorLeftWithSelection", repeat)
}

fun EditorImpl.editorCopy() {
  callAction("EditorCopy")
}

fun EditorImpl.editorCut() {
  callAction("EditorCut")
}

fun EditorImpl.editorPaste() {
  callAction("EditorPaste")
}

fun EditorImpl.gotoDeclarationAction() {
  callAction("GotoDeclaration")
}

fun EditorImpl.highlightUsagesInFile() {
  callAction("HighlightUsagesInFile")
}

fun EditorImpl.commentBlock() {
  callAction("CommentByBlockComment")
}

fun EditorImpl.commentLine() {
  callAction("CommentByLineComment")
}

fun EditorImpl.moveCaretUpWithSelection(repeat: Int = 1) {
  callAction("EditorUpWithSelection", repeat)
}

fun EditorImpl.duplicateLines() {
  callAction("EditorDuplicateLines")
}

fun EditorImpl.startNewLineBefore() {
  callAction("EditorStartNewLineBefore")
}

fun EditorImpl.selectLine() {
  callAction("EditorSelectLine")
}

fun EditorImpl.textEndWithSelection() {
  callAction("EditorTextEndWithSelection")
}

fun EditorImpl.selectWordAtCaret(repeat: Int = 1) {
  callAction("EditorSelectWord", repeat)
}

fun EditorImpl.goToLineEnd() {
  callAction("EditorLineEnd")
}

fun EditorImpl.moveToLineStartWithSelection() {
  callAction("EditorLineStartWithSelection")
}

fun EditorImpl.startNewLine() {
  callAction("EditorStartNewLine")
}

fun EditorImpl.nextWordWithSelection() {
  callAction("EditorNextWordWithSelection")
}

fun EditorImpl.previousWordWithSelection() {
  callAction("EditorPreviousWordWithSelection")
}

fun EditorImpl.textStartWithSelection() {
  callAction("EditorTextStartWithSelection")
}

fun EditorImpl.splitLine() {
  callAction("EditorSplitLine")
}

fun EditorImpl.joinLines() {
  callAction("EditorJoinLines")
}

fun EditorImpl.deleteLine() {
  callAction("EditorDeleteLine")
}

fun EditorImpl.deleteToLineStart() {
  callAction("EditorDeleteToLineStart")
}

fun EditorImpl.deleteToLineEnd() {
  callAction("EditorDeleteToLineEnd")
}

fun EditorImpl.cutLineBackward() {
  callAction("EditorCutLineBackward")
}

fun EditorImpl.cutLineEnd() {
  callAction("EditorCutLineEnd")
}

fun EditorImpl.toggleInsertMode() {
  callAction("EditorToggleInsertState")
}

fun EditorImpl.moveLineUp() {
  callAction("MoveLineUp")
}

fun EditorImpl.moveLineDown() {
  callAction("MoveLineDown")
}

fun EditorImpl.reformatCode() {
  callAction("ReformatCode")
}

fun EditorImpl.indentSelection(repeat: Int = 1) {
  callAction("EditorIndentSelection", repeat)
}

fun EditorImpl.unindentSelection(repeat: Int = 1) {
  callAction(RiderActions.SHIFT_TAB, repeat)
}

fun EditorImpl.renameElement() {
  // The daemon is awaited before the rename action runs, and the action id used is the variant
  // that waits on the daemon as well.
  waitForDaemon()
  callAction(TestRiderActions.RD_RENAME_WITH_DAEMON_WAIT)
}

/**
 * Same rename flow, but the call goes through callActionAndHandlePopup with the dump target, the
 * no-popup failure flag, the timeout in seconds and the onPopup handler. By default output goes to
 * NullPrintStream and the timeout is 30 seconds.
 */
fun EditorImpl.renameElement(dump: Appendable = NullPrintStream,
                             throwExceptionIfNoPopup: Boolean = true,
                             timeoutSec: Int = 30,
                             onPopup: (HeadlessPopupView) -> Unit) {
  waitForDaemon()
  callActionAndHandlePopup(TestRiderActions.RD_RENAME_WITH_DAEMON_WAIT, dump, throwExceptionIfNoPopup, timeoutSec, onPopup)
}

fun closeAllEditorsAction(project: Project) {
  val fileEditorManager = FileEditorManager.getInstance(project)
  val openFiles = fileEditorManager.selectedFiles
  // The CloseAllEditors action runs only when some file is selected, so with nothing open no
  // action is executed.
  if (openFiles.isNotEmpty()) {
    executeAction("CloseAllEditors")
  }
}

// Runs the action with longer completion auto-insert and grouping timeouts, then resets them
fun withAutoInsertion(action: () -> Unit) {
  CodeCompletionHandlerBase.setAutoInsertTimeout(10000)
  CompletionProgressIndicator.setGroupingTimeSpan(2000)
  try {
    action()
  }
  finally {
    // The finally block writes back 1500 and 300 whatever the values were before the call, and it
    // does so even when action throws.
    CodeCompletionHandlerBase.setAutoInsertTimeout(1500)
    CompletionProgressIndicator.setGroupingTimeSpan(300)
  }
}

/**
 * The cast to HeadlessTextControlHost means this works only when the project's host is the
 * headless variant; any other host throws ClassCastException.
 */
fun EditorImpl.checkTextControlInternalState(project: Project) {
  (TextControlHost.getInstance(project) as HeadlessTextControlHost).checkTextControlInternalState(this)
}

/**
 * The file must exist, and no completion lookup may still be active from an earlier step.
 */
private fun openEditorAndRun(project: Project, file: VirtualFile, function: EditorImpl.() -> Unit): EditorImpl {
  frameworkLogger.info("Open editor with file: '${file.path}'")
  file.exists() shouldBeTrue "File '${file.path}' does not exist"
  LookupManager.getInstance(project).activeLookup
    .shouldBeNull("Active lookup on test setup detected")


  val textEditor = openFileInEditor(project, file)
  // Trailing-space stripping is turned off on the document, so the text a test types is kept as it
  // is. Backend caches are then awaited before the first consistency check.
  textEditor.document.setStripTrailingSpacesEnabled(false)

  SolutionLifecycleHost.getInstance(project).backendWaitForCaches("Waiting for caches before running editor block")
  (project.getComponent(DocumentHost::class.java)
   ?: error("Component ${DocumentHost::class.java} not found in container $project")).assertIsConsistent(textEditor.document)

  function(textEditor)

  // The post-checks run only while the file still exists on disk, so a block that deletes the file
  // skips the consistency and text control checks.
  if (file.path.toIOFile().exists()) {
    (project.getComponent(DocumentHost::class.java)
     ?: error("Component ${DocumentHost::class.java} not found in container $project")).assertIsConsistent(textEditor.document)

    textEditor.checkTextControlInternalState(project)
  }

  return textEditor
}

/**
 * Absolute paths are looked up with a VFS refresh. Relative paths need the base directory, which
 * must be non-null, and go through relativePathToVirtualFile, which fails when the file is
 * missing. A null result from either branch fails with the path in the message.
 */
private fun getVirtualFileFromPath(s: String, file: File? = null): VirtualFile =
  File(s).let { if (it.isAbsolute) VfsUtil.findFileByIoFile(it, true) else relativePathToVirtualFile(s, file.shouldNotBeNull("Base path to 'tempTestDirectory' is not specified")) }.shouldNotBeNull("Cannot find relative or absolute path to a file: '$s'")

private fun modifyEditorContent(project: Project, file: File, function: (VirtualFile) -> Unit) {
  changeFileSystem(project) {
    // The file is refreshed into the VFS inside changeFileSystem2 before function runs; a missing
    // file throws on !!.
    function(LocalFileSystem.getInstance().refreshAndFindFileByIoFile(file)!!)
  }
}

private fun EditorImpl.applyCaretPositions(processor: CaretPositionsProcessor) {
  // With no recorded carets, the caret stays where opening the file put it.
  if (processor.caretPositions.isEmpty()) return

  // The first offset becomes the primary caret position. With more than one offset, all of them,
  // the first included, go to addCaret: markers at 5 and 20 move the caret to 5, then add carets
  // at 5 and 20.
  val offsets = processor.caretPositions.map { it.offset }.toIntArray()
  this.moveToOffset(offsets.first())
  if (offsets.size > 1)
    this.addCaret(*offsets)

  frameworkLogger.info("Add carets: [${offsets.joinToString()}]. Set caret to position: [${offsets.first()}]")
}

private fun EditorImpl.applySelectionFromPositions(processor: CaretPositionsProcessor) {
  val startOffset = processor.selectionStart
  // A selection is applied only when both a start and an end were recorded; one alone is ignored.
  if (startOffset == null) return
  val endOffset = processor.selectionEnd
  if (endOffset == null) return

  this.setSelection(startOffset.offset, endOffset.offset)

  frameworkLogger.info("Set selection between offsets: [${startOffset.offset} - ${endOffset.offset}]")
}

private fun FileEditor.toTextEditor(): Editor? {
  // Returns null when the FileEditor is not a TextEditor, which openFileInEditor turns into a test
  // failure.
  return (this as? TextEditor)?.editor
}

private fun closeFile(project: Project, file: VirtualFile) {
  val fileEditorManager = FileEditorManager.getInstance(project)
  fileEditorManager.closeFile(file)
}

private fun closeFileInWindow(project: Project, file: VirtualFile, window: EditorWindow?) {
  // Requires the FileEditorManagerImpl implementation and fails the test otherwise; a null window
  // falls back to the manager's current window.
  val editorManager = (FileEditorManager.getInstance(project) as? FileEditorManagerImpl)
    .shouldNotBeNull("editorManager instance should be in FileEditorManagerImpl type")
  val currentWindow = window ?: editorManager.currentWindow
  editorManager.closeFile(file, currentWindow)
}

/**
 * Unlike getVirtualFileFromPath, relative paths always resolve against activeSolutionDirectory,
 * and a missing file throws through !!.
 */
private fun BaseTestWithSolutionBase.findFileByPath(s: String) =
  File(s).let {
    if (it.isAbsolute) LocalFileSystem.getInstance().refreshAndFindFileByIoFile(it) !!
    else LocalFileSystem.getInstance().refreshAndFindFileByIoFile(activeSolutionDirectory.resolve(s)) !!
  }

/**
 * originalCopy is the original solution copy and workingCopy the working copy. Backend document caches are
 * cleaned up before any file is rewritten. Example: an open file at work/A/Foo.cs with workingCopy =
 * work gets the content of A/Foo.cs under originalCopy, if that file exists.
 */
private fun restoreModifiedFiles(project: Project, originalCopy: File, workingCopy: File, testBase: Any) {
  SolutionLifecycleHost.getInstance(project).cleanupBetweenTests("Cleanup document cache")
  changeFileSystem(project) {
    // Writes the source content back into the opened files of the working copy
    for (virtualFile in FileEditorManager.getInstance(project).openFiles) {
      // relativeToOrNull returns null only when no relative path exists, such as a different root;
      // a file outside workingCopy on the same root gets a path with ".." segments.
      val relative = virtualFile.path.toIOFile().relativeToOrNull(workingCopy)?.takeIf { !it.startsWith("..") } ?: continue
      val originalFile = originalCopy.resolve(relative)
      // An open file with no counterpart under the original copy keeps its current content.
      if (originalFile.exists())
        LoadTextUtil.write(project, virtualFile, testBase, originalFile.readText(), System.currentTimeMillis())
    }
  }
}

private fun cleanupTestState(project: Project) {
  // A GC is forced before any state is cleared. Each cast below assumes the platform's
  // implementation class is the one installed, so any other implementation throws
  // ClassCastException.
  System.gc()

  LookupManager.getInstance(project).hideActiveLookup()
  // Uncommitted documents are cleared both through the test case helper and through
  // PsiDocumentManagerBase.
  LightPlatformTestCase.clearUncommittedDocuments(project)
  (HintManager.getInstance() as HintManagerImpl).cleanup()

  (PsiDocumentManager.getInstance(project) as PsiDocumentManagerBase).clearUncommittedDocuments()

  (UndoManager.getGlobalInstance() as UndoManagerImpl).dropHistoryInTests()
  (UndoManager.getInstance(project) as UndoManagerImpl).dropHistoryInTests()
  (DocumentReferenceManager.getInstance() as DocumentReferenceManagerImpl).cleanupForNextTest()
  // After undo history and document references, template data language mappings, PSI manager state
  // and completion indicator state are also reset for the next test.
  TemplateDataLanguageMappings.getInstance(project).cleanupForNextTest()

  (PsiManager.getInstance(project) as PsiManagerImpl).cleanupForNextTest()
  CompletionProgressIndicator.cleanupForNextTest()
}
