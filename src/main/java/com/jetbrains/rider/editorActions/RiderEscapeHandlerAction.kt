/*
 * Offers Escape to the backend only when a project exists, the backend's escapeAvailability
 * property is true and the superclass checks pass. On execution, it first ends any preemptive
 * completion in the project and then delegates to the superclass.
 */
package com.jetbrains.rider.editorActions

import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.jetbrains.rider.actions.base.RiderEditorActionHandler
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.services.BackendDispatcher
import com.jetbrains.rider.util.reactive.hasTrueValue

class RiderEscapeHandlerAction(baseHandler: EditorActionHandler) : RiderEditorActionHandler("Escape", "EditorEscape", baseHandler) {
    override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
        val project = editor.project ?: return false
        // Short-circuits, so the superclass check runs only when escapeAvailability is true.
        return BackendDispatcher.getInstance(project).findBackend(dataContext).actionsModel.escapeAvailability.hasTrueValue && super.backendIsEnabledForCaret(editor, caret, dataContext)
    }

    override fun doExecute(editor: Editor, caret: Caret?, dataContext: DataContext?) {
        // Without a project, no completion is terminated but the superclass still runs. With a
        // project, a missing PreemptiveCompletionHost throws before the superclass is reached.
        editor.project?.let {
            val completion = it.getComponent(PreemptiveCompletionHost::class.java)
                ?: throw IllegalStateException("Component ${PreemptiveCompletionHost::class.java} not found in container $it")
            completion.terminateCurrentCompletion("Escape pressed")
        }
        super.doExecute(editor, caret, dataContext)
    }
}
