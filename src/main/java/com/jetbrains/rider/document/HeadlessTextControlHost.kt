/*
 * A TextControlHost variant that republishes every backend scroll update as a signal. The signal
 * carries the scrolling info and the file of the editor it applied to. When the editor selection
 * changes, it records the newly selected text control as focused before running the base handling,
 * and clears the focus when no text editor is selected. It can also send a snapshot of an editor's
 * caret state to the backend so the backend can check its internal state.
 */
package com.jetbrains.rider.document

import com.intellij.openapi.diagnostic.Logger
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileEditorManager
import com.intellij.openapi.fileEditor.FileEditorManagerEvent
import com.intellij.openapi.fileEditor.TextEditor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiDocumentManager
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.editors.hasAnyBackendFeature
import com.jetbrains.rider.editors.toModel
import com.jetbrains.rider.model.FrontendTextControl
import com.jetbrains.rider.model.ScrollingInfo
import com.jetbrains.rider.model.TextControlSnapshot
import com.jetbrains.rider.projectView.ProjectModelViewHost
import com.jetbrains.rider.projectView.indexing.FilePathIndex
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.util.reactive.ISignal
import com.jetbrains.rider.util.reactive.Signal
import java.io.File

class HeadlessTextControlHost(project: Project, fileEditorManager: FileEditorManager, editorFactory: EditorFactory, documentHost: DocumentHost, psiDocumentManager: PsiDocumentManager,
                              projectModelViewHost: ProjectModelViewHost, fileIndex: FilePathIndex, backendDispatcher: BackendDispatcher) :
        TextControlHost(project, fileEditorManager, editorFactory, psiDocumentManager, documentHost, projectModelViewHost, fileIndex, backendDispatcher) {

    /**
     * Fires only after the base class has applied the scroll, once per update.
     */
    val scrolling: ISignal<Pair<ScrollingInfo, File>> = Signal()

    override fun applyScrollingFromBackend(backendScrolling: ScrollingInfo, editor: Editor) {
        super.applyScrollingFromBackend(backendScrolling, editor)
        // The !! throws if the editor has no text control id. The file comes from the id's
        // document path.
        scrolling.fire(Pair(backendScrolling, File(editor.textControlId!!.documentId.filePath)))
    }

    override fun selectionChanged(event: FileEditorManagerEvent) {
        val editor = (event.newEditor as? TextEditor)?.editor
        // Focus is updated first, and only then does the base selection handling run.
        focusModelEditor(editor)

        super.selectionChanged(event)
    }

    private fun focusModelEditor(editor: Editor?) {
        if (editor == null) {
            // Reached when the new editor is missing or is not a TextEditor.
            focusedTextControl.clear()
        }
        else {
            val textControlId = editor.textControlId
            // Editors without a text control id leave the current focus unchanged.
            if (textControlId != null) {
                logger.debug("selectionChanged callback. Sending focusedTCValue to ${textControlId.documentId.filePath}")
                updateFromFrontend {
                    focusedTextControlSession.set(textControlId)
                }
            }
        }
    }

    fun checkTextControlInternalState(editor: Editor) {
        val file = psiDocumentManager.getPsiFile(editor.document)
        // A PSI file with no backend feature ends the check silently. When there is no PSI file,
        // the check goes on.
        if (file != null && !hasAnyBackendFeature(file)) return
        // Throws IllegalArgumentException when the editor has no text control id.
        val textControlId = editor.textControlId ?: throw IllegalArgumentException("cannot get modelID from idea editor")
        val textControlModel = editor.caretModel.toModel()
        // Sends the id and a snapshot of the caret model through the checkInternalState signal.
        editableEntities.checkInternalState.fire(FrontendTextControl(textControlId, TextControlSnapshot(textControlModel)))
    }

    companion object {
        private val logger = Logger.getInstance(HeadlessTextControlHost::class.java)
    }
}
