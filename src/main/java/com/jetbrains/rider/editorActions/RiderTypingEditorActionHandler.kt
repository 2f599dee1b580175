/*
 * Base for typing actions that can run either through the backend or through a frontend
 * EditorActionHandler that each subclass provides as frontendHandler.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler
import com.jetbrains.rider.projectView.SolutionLifecycleHost
import com.jetbrains.rider.util.idea.hasMultipleEditPoints

abstract class RiderTypingEditorActionHandler(
    reSharperId: String,
    intelliJId: String,
    baseHandler: EditorActionHandler
) : RiderEditorActionHandler(reSharperId, intelliJId, baseHandler) {

    abstract fun getFrontendHandler(): EditorActionHandler

    /**
     * Returns false when dataContext is null, or when it gives no project or no
     * SolutionLifecycleHost. It also returns false while the host is not ready for typing actions,
     * and when the editor has multiple edit points. Only when all these checks pass does the base
     * class's own check decide.
     */
    override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
        if (dataContext != null) {
            val project = CommonDataKeys.PROJECT.getData(dataContext)
            val lifecycleHost = project?.getComponent(SolutionLifecycleHost::class.java) ?: return false
            if (!lifecycleHost.isBackendReadyForTypingActions) return false
            if (hasMultipleEditPoints(editor)) {
                return false
            }
            return super.backendIsEnabledForCaret(editor, caret, dataContext)
        }
        return false
    }

    /**
     * Passes the same editor, caret and data context unchanged to the subclass's frontendHandler.
     */
    override fun executeOnFrontend(editor: Editor, caret: Caret?, dataContext: DataContext?) =
        getFrontendHandler().execute(editor, caret, dataContext)
}
