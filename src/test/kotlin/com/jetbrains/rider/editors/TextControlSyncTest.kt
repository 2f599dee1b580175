package com.jetbrains.rider.editors

import com.intellij.idea.TestApplication
import com.intellij.openapi.fileEditor.FileDocumentManager
import com.intellij.openapi.fileEditor.FileEditorManager
import com.jetbrains.rider.model.DocOffsetAndVirtualModel
import com.jetbrains.rider.model.SelectionRange
import com.jetbrains.rider.model.TextControlModel
import com.jetbrains.rider.model.waitFor
import org.testng.Assert.assertEquals
import org.testng.annotations.AfterMethod
import org.testng.annotations.Test

class TextControlSyncTest {
    @AfterMethod
    fun tearDown() = TestApplication.dispose()

    private fun range(anchor: Int, active: Int) = SelectionRange(DocOffsetAndVirtualModel(anchor, 0), DocOffsetAndVirtualModel(active, 0))

    @Test(timeOut = 60_000)
    fun caretFocusAndVisibleEditorsReachTheBackendAndItsSelectionReachesTheEditor() = withEditorSolution { solution ->
        val editors = solution.back.editors
        fun control(file: String): TextControlModel? =
            editors.documents.entries.singleOrNull { it.key.filePath.endsWith(file) }?.value?.textControls?.values?.singleOrNull()

        val a = solution.open("A.cs", "class A {}")
        waitFor("A's text control on the backend") { control("A.cs")?.isVisible?.valueOrNull == true }
        val controlA = control("A.cs")!!
        waitFor("A focused") { editors.focusedTextControlSession.value?.documentId?.filePath?.endsWith("A.cs") == true }

        onUi { a.selectionModel.setSelection(6, 7); a.caretModel.moveToOffset(7) }
        waitFor("A's selection on the backend") { controlA.selection.valueOrNull == range(6, 7) }

        controlA.selection.set(range(1, 4))
        waitFor("the backend's selection in A") { onUi { a.selectionModel.selectionStart to a.caretModel.offset } == (1 to 4) }

        solution.open("B.cs", "class B {}")
        waitFor("B shown and A hidden") { control("B.cs")?.isVisible?.valueOrNull == true && controlA.isVisible.valueOrNull == false }
        waitFor("B focused") { editors.focusedTextControlSession.value?.documentId?.filePath?.endsWith("B.cs") == true }
    }

    @Test(timeOut = 60_000)
    fun closingTheOnlyEditorOfAFileRemovesItsTextControlAndDocumentFromTheBackend() = withEditorSolution { solution ->
        val documents = solution.back.editors.documents
        val editor = solution.open("A.cs", "class A {}")
        waitFor("A's text control on the backend") { documents.values.singleOrNull()?.textControls?.isEmpty() == false }

        onUi { FileEditorManager.getInstance(solution.project).closeFile(FileDocumentManager.getInstance().getFile(editor.document)!!) }
        waitFor("A gone from the backend") { documents.isEmpty() }
    }
}
