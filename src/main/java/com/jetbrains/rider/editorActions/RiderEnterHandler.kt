/*
 * Runs Enter through the platform EnterHandler on the frontend. The backend is considered only
 * when the editor's type handler enables syncEnter and the superclass checks pass.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.EnterHandler
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler
import com.jetbrains.rider.actions.RiderActions

class RiderEnterHandler(baseHandler: EditorWriteActionHandler) : RiderTypingEditorActionHandler(RiderActions.TEXT_CONTROL_ENTER, "EditorEnter", baseHandler) {
    /**
     * Wraps the same baseHandler that was passed to the superclass, so the frontend path keeps the
     * platform's own Enter behaviour around it.
     */
    private val originalHandler = EnterHandler(baseHandler)
    override fun getFrontendHandler(): EditorActionHandler {
        return originalHandler
    }

    override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
        val handler = RiderTypedHandlersSupport.getTypeHandler(editor)
        // Both checks run before the superclass, so a missing handler or syncEnter turned off
        // never reaches it.
        if (handler == null || !handler.syncEnter)
            return false

        return super.backendIsEnabledForCaret(editor, caret, dataContext)
    }
}
