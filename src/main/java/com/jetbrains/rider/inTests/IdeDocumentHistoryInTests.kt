/*
 * Replaces how document-history places are tracked when the application runs in unit test mode,
 * and defers to the standard implementation otherwise. In tests, getSelectedEditor takes the
 * editor straight from the editor manager's current file and pairs it with a stub provider.
 * createPlaceInfo then builds a place from that file, the editor's navigation state and the
 * current window. The state name and workspace storage match the standard component, so this class
 * can stand in for it.
 */
package com.jetbrains.rider.inTests

import com.intellij.openapi.command.CommandProcessor
import com.intellij.openapi.components.State
import com.intellij.openapi.components.Storage
import com.intellij.openapi.editor.EditorFactory
import com.intellij.openapi.fileEditor.FileEditor
import com.intellij.openapi.fileEditor.FileEditorPolicy
import com.intellij.openapi.fileEditor.FileEditorProvider
import com.intellij.openapi.fileEditor.FileEditorState
import com.intellij.openapi.fileEditor.FileEditorStateLevel
import com.intellij.openapi.fileEditor.ex.FileEditorManagerEx
import com.intellij.openapi.fileEditor.impl.IdeDocumentHistoryImpl
import com.intellij.openapi.project.Project
import com.intellij.openapi.util.Pair
import com.intellij.openapi.vfs.VirtualFile
import com.intellij.openapi.vfs.VirtualFileManager
import com.intellij.openapi.wm.ToolWindowManager
import com.intellij.util.IncorrectOperationException
import com.jetbrains.rider.util.idea.getApplication

import org.jdom.Element

@State(name = "IdeDocumentHistory", storages = [Storage("\$WORKSPACE_FILE\$")])
class IdeDocumentHistoryInTests(
        project: Project,
        editorFactory: EditorFactory,
        private val editorManager: FileEditorManagerEx,
        vfManager: VirtualFileManager,
        cmdProcessor: CommandProcessor,
        toolWindowManager: ToolWindowManager)
    : IdeDocumentHistoryImpl(project, editorFactory,
                editorManager, vfManager,
                cmdProcessor, toolWindowManager) {
    /**
     * Stub that is paired with test-mode editors; createPlaceInfo reads only its empty type id,
     * and its other methods throw or do nothing.
     */
    private object MockFileEditorProvider : FileEditorProvider {
        override fun accept(project: Project, file: VirtualFile): Boolean = false

        override fun createEditor(project: Project, file: VirtualFile): FileEditor = throw IncorrectOperationException()
        override fun disposeEditor(editor: FileEditor) {}
        override fun readState(sourceElement: Element, project: Project, file: VirtualFile): FileEditorState = throw IncorrectOperationException()
        override fun getEditorTypeId(): String = ""
        override fun getPolicy(): FileEditorPolicy = throw IncorrectOperationException()
    }

    override fun getSelectedEditor(): Pair<FileEditor, FileEditorProvider>? {
        if (!getApplication().isUnitTestMode) {
            return super.getSelectedEditor()
        }
        val currentFile = editorManager.currentFile ?: return null
        val editors = editorManager.getEditors(currentFile)
        // When the file has no editor the result is null; more than one editor is an error rather
        // than a choice, so each file must be open in a single editor.
        return when (editors.size) {
            0 -> null
            1 -> Pair(editors.first(), MockFileEditorProvider)
            else -> error("editors.size > 1")
        }
    }

    override fun createPlaceInfo(fileEditor: FileEditor, fileProvider: FileEditorProvider): PlaceInfo {
        if (!getApplication().isUnitTestMode) {
            return super.createPlaceInfo(fileEditor, fileProvider)
        }
        // Assumes a current file exists, because getSelectedEditor returns a pair only when there
        // is one; without a current file this throws.
        val file = editorManager.currentFile!!
        val state = fileEditor.getState(FileEditorStateLevel.NAVIGATION)
        return PlaceInfo(file, state, fileProvider.editorTypeId, editorManager.currentWindow)
    }
}
