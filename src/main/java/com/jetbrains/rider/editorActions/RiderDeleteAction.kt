/*
 * Sends Delete to the backend only when the editor's type handler enables syncDelete and the
 * superclass checks pass; otherwise the platform's DeleteAction handler runs on the frontend.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler
import com.intellij.openapi.editor.actions.DeleteAction

class RiderDeleteAction(overriddenHandler: EditorWriteActionHandler) : RiderTypingEditorActionHandler("TextControl.Delete", "EditorDelete", overriddenHandler) {
    /**
     * Frontend handler returned by getFrontendHandler, created here rather than taken from the
     * overridden handler.
     */
    private val originalHandler = DeleteAction.Handler()

    override fun getFrontendHandler(): EditorActionHandler {
        return originalHandler
    }

    override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
        val handler = RiderTypedHandlersSupport.getTypeHandler(editor)
        // A missing type handler or syncDelete turned off keeps Delete on the frontend before any
        // superclass check runs.
        if (handler == null || !handler.syncDelete)
            return false

        return super.backendIsEnabledForCaret(editor, caret, dataContext)
    }
}
