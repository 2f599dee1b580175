/*
 * Checks that editors and the backend's text controls stay in step over the protocol: visibility,
 * focus, selection and caret travel from editor to backend, and selection travels back. It also
 * checks that closing a file removes its document and control, and that a control created by the
 * backend opens an editor bound to it. The backend side is the `solution.back.editors` model:
 * documents keyed by `EditableEntityId`, each holding text controls keyed by `TextControlId`.
 * Every change is observed through `waitFor`, since it crosses the protocol asynchronously.
 */
package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.idea.onUiThread
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rider.model.DocOffsetAndVirtualModel
import com.jetbrains.rider.model.EditableEntity
import com.jetbrains.rider.model.EditableEntityId
import com.jetbrains.rider.model.OriginKind
import com.jetbrains.rider.model.TextControlId
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.model.TextControlModel
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test
import java.io.File

class TextControlSyncTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    /**
     * A selection from anchor to active offset, both with a virtual offset of 0; the active end is
     * where the caret sits.
     */
    private fun range(anchor: Int, active: Int) = SelectionRange(DocOffsetAndVirtualModel(anchor, 0), DocOffsetAndVirtualModel(active, 0))

    @Test(timeOut = 60_000)
    fun caretFocusAndVisibleEditorsReachTheBackendAndItsSelectionReachesTheEditor() = withEditorSolution { solution ->
        val editors = solution.back.editors
        // Null unless exactly one backend document has a path ending in the file name and that
        // document has exactly one text control.
        fun control(file: String): TextControlModel? =
            editors.documents.entries.singleOrNull { it.key.filePath.endsWith(file) }?.value?.textControls?.values?.singleOrNull()

        val a = solution.open("A.cs", "class A {}")
        // Once the control is visible it exists, so the `!!` on the next line cannot fail.
        waitFor("A's text control on the backend") { control("A.cs")?.isVisible?.valueOrNull == true }
        val controlA = control("A.cs")!!
        waitFor("A focused") { editors.focusedTextControlSession.value?.documentId?.filePath?.endsWith("A.cs") == true }

        // Selecting 6 to 7 with the caret at 7 has to reach the backend as anchor 6, active 7.
        onUiThread { a.selectionModel.setSelection(6, 7); a.caretModel.moveToOffset(7) }
        waitFor("A's selection on the backend") { controlA.selection.valueOrNull == range(6, 7) }

        // The reverse direction: the backend's range (1, 4) must show as a selection starting at 1
        // with the caret at 4, the active end.
        controlA.selection.set(range(1, 4))
        waitFor("the backend's selection in A") { onUiThread { a.selectionModel.selectionStart to a.caretModel.offset } == (1 to 4) }

        solution.open("B.cs", "class B {}")
        // Opening a second file in the same tab area hides A's editor, and the backend sees A's
        // control turn invisible.
        waitFor("B shown and A hidden") { control("B.cs")?.isVisible?.valueOrNull == true && controlA.isVisible.valueOrNull == false }
        waitFor("B focused") { editors.focusedTextControlSession.value?.documentId?.filePath?.endsWith("B.cs") == true }
    }

    @Test(timeOut = 60_000)
    fun closingTheOnlyEditorOfAFileRemovesItsTextControlAndDocumentFromTheBackend() = withEditorSolution { solution ->
        val documents = solution.back.editors.documents
        val editor = solution.open("A.cs", "class A {}")
        waitFor("A's text control on the backend") { documents.values.singleOrNull()?.textControls?.isEmpty() == false }

        // Closes the file through the file editor manager, as the user would; A's editor is the
        // file's only editor.
        onUiThread { FileEditorManager.getInstance(solution.project).closeFile(FileDocumentManager.getInstance().getFile(editor.document)!!) }
        // With no editor left, the backend's document map is emptied, not just the control.
        waitFor("A gone from the backend") { documents.isEmpty() }
    }

    @Test(timeOut = 60_000)
    fun aTextControlTheBackendOpensOnAFileOpensItsEditor() = withEditorSolution { solution ->
        val (_, document) = solution.backendOpens("B.cs", "class B {}", 0)
        // The frontend adds no control of its own, so the one the backend created is the only one.
        assertEquals(document.textControls.size, 1)
    }

    /** A new file's text control can come before its project model item (as after New Solution): its editor binds to it once, under its item. */
    @Test(timeOut = 60_000)
    fun aTextControlTheBackendOpensBeforeTheFrontendHoldsItsFilesItemBindsItsEditorOnce() = withEditorSolution { solution ->
        val (documentId, _) = solution.backendOpens("Program.cs", "class Program {}", 3)
        // Binding under item 3 must not add a second document entry for the same file.
        assertEquals(solution.back.editors.documents.keys, setOf(documentId))
    }

    /**
     * The backend opens a text control on the file [name] holding [text], under the project model item [itemId]; once the
     * selected editor shows the text, it is bound to that text control. Returns the document's id and entity.
     */
    private fun EditorTestSolution.backendOpens(name: String, text: String, itemId: Int): Pair<EditableEntityId, EditableEntity> {
        // The file is written to disk first so the frontend can open it once the backend names it.
        val file = File(folder, name).apply { writeText(text) }
        // The id pairs the project model item with the file's path.
        val documentId = EditableEntityId(itemId, file.path)
        val document = EditableEntity()
        // The document is registered before its control, so the control is added to a document the
        // frontend already knows.
        back.editors.documents[documentId] = document
        // Control number 1 of the document, with origin `Frontend`, created from the backend side.
        document.textControls[TextControlId(documentId, 1)] = TextControlModel(documentId, OriginKind.Frontend)

        // Polls until the selected editor shows the file's text, which is when the frontend has
        // opened it.
        waitFor("$name's editor") { onUiThread { FileEditorManager.getInstance(project).selectedTextEditor?.document?.text } == text }
        val editor = onUiThread { FileEditorManager.getInstance(project).selectedTextEditor!! }
        // The editor carries the id of the control it is bound to in its user data.
        assertEquals(onUiThread { editor.getUserData(TextControlHost.textControlIdKey) }, TextControlId(documentId, 1))
        return documentId to document
    }
}
