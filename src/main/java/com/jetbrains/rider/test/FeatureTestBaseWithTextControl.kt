/*
 * Prepares a solution-based test by copying the test case file over a file in the temporary
 * solution copy, then scanning that file for caret and selection markers. preprocessTempDirectory
 * must run before withOpenedEditor, because it creates the processor; without it caretPosition and
 * selection are null and withOpenedEditor throws. withOpenedEditor uses a selection when both of
 * its ends are marked, otherwise a single caret. It then opens the file at that place and passes
 * the editor to the test body.
 */
package com.jetbrains.rider.test

import com.intellij.openapi.editor.impl.EditorImpl
import com.intellij.openapi.util.io.FileUtil
import com.jetbrains.rider.test.scriptingApi.openFileInEditor
import com.jetbrains.rider.util.idea.toVirtualFile
import java.io.File

abstract class FeatureTestBaseWithTextControl : BaseTestWithSolution() {
    override val solutionDirectoryName: String get() = "ConsoleApplication8"

    /**
     * Input file is testDirectory plus test case name plus extension, e.g. case "Foo" gives
     * "Foo.cs".
     */
    open val testFile: File get() = File(testDirectory, testCaseName + fileExtension)
    open val editorGoldFile: File get() = File(testCaseGoldDirectory, testCaseName)

    protected open val fileExtension: String get() = ".cs"
    protected open val customGoldFileSuffix: String get() = ""
    private var caretPositionsProcessor: CaretPositionsProcessor? = null
    protected open fun createCaretPositionsProcessor(): CaretPositionsProcessor? = CaretPositionsProcessor()

    /**
     * Fallback order: first caret marker, then selection start, then the source of the first caret
     * movement; null when there is no processor or no marker.
     */
    val caretPosition: CaretPosition? get() = caretPositionsProcessor?.caretPositions?.firstOrNull() ?: caretPositionsProcessor?.selectionStart ?: caretPositionsProcessor?.caretMovements?.firstOrNull()?.sourcePosition
    val caretMovements: Array<CaretMovement>? get() = caretPositionsProcessor?.caretMovements
    val selection: Pair<CaretPosition, CaretPosition>?
        get() {
            // A selection exists only when both start and end markers were found.
            val processor = caretPositionsProcessor ?: return null;
            val start = processor.selectionStart ?: return null
            val end = processor.selectionEnd ?: return null
            return Pair(start, end)
        }

    protected open val solutionFileToOverwriteByTestCase = "ConsoleApplication8/Program.cs"

    override fun preprocessTempDirectory(tempDir: File) {
        val solutionFile = File(tempDir, solutionFileToOverwriteByTestCase)
        assert(solutionFile.exists()) { "File ${solutionFile.path} not found" }
        FileUtil.copy(testFile, solutionFile)
        // The processor is created after the copy, so it scans the test case content now sitting
        // in the solution file.
        caretPositionsProcessor = createCaretPositionsProcessor()
        caretPositionsProcessor!!.processFiles(solutionFile)
    }

    protected fun withOpenedEditor(block : (editor: EditorImpl) -> Unit) {
        // Selection wins over caret; if neither is marked, the test fails with an AssertionError.
        val editor: EditorImpl? =
            selection?.let { openFileAndSetSelection(it) }
                ?: caretPosition?.let { openFileAndSetCaret(it) }
                ?: throw AssertionError("Caret or selection markers must be into test file.")
        block(editor!!)
    }

    protected fun openFileAndSetSelection(selection: Pair<CaretPosition, CaretPosition>) : EditorImpl {
        val virtualFile = selection.first.file.toVirtualFile(true)!!
        val editor = openFileInEditor(project, virtualFile)
        // The caret is moved to the selection end first, so it sits at the end of the selected
        // range.
        editor.caretModel.moveToOffset(selection.second.offset)
        editor.selectionModel.setSelection(selection.first.offset, selection.second.offset)
        return editor
    }

    protected fun openFileAndSetCaret(caretPosition: CaretPosition) : EditorImpl {
        val virtualFile = caretPosition.file.toVirtualFile(true)!!
        val editor = openFileInEditor(project, virtualFile)
        editor.caretModel.moveToOffset(caretPosition.offset)
        return editor
    }
}
