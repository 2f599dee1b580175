/*
 * Decides whether Backspace runs on the backend or through the IDE's standard BackspaceHandler.
 * The backend is considered only when the editor's type handler enables syncBackspace, nothing is
 * selected and the character before the caret is a symbol. On the frontend path, the active
 * lookup's start is captured before deleting and compared with the caret afterwards. A deletion
 * that reaches that start terminates the preemptive completion.
 */
package com.jetbrains.rider.editorActions

import com.intellij.codeInsight.editorActions.BackspaceHandler
import com.intellij.codeInsight.lookup.LookupManager
import com.intellij.codeInsight.lookup.impl.LookupImpl
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Caret
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.editor.actionSystem.EditorActionHandler
import com.intellij.openapi.editor.actionSystem.EditorWriteActionHandler
import com.jetbrains.rider.completion.PreemptiveCompletionHost
import com.jetbrains.rider.completion.getTypedChar

class RiderBackspaceHandler(overriddenHandler: EditorWriteActionHandler) : RiderTypingEditorActionHandler("TextControl.Backspace", "EditorBackSpace", overriddenHandler) {
    /**
     * Frontend fallback that wraps baseHandler from the superclass, so standard backspace
     * behaviour applies whenever the backend is not used.
     */
    private val originalHandler = BackspaceHandler(baseHandler)

    override fun backendIsEnabledForCaret(editor: Editor, caret: Caret?, dataContext: DataContext?): Boolean {
        val handler = RiderTypedHandlersSupport.getTypeHandler(editor)
        if (handler == null || !handler.syncBackspace)
            return false

        if (editor.selectionModel.hasSelection())
            return false

        val caretModel = editor.caretModel
        val offset = caretModel.offset
        // Reads the character just before the caret through getTypedChar; a null result keeps
        // Backspace on the frontend.
        val charBeforeCaret = getTypedChar(editor, offset - 1, offset) ?: return false
        // Letters, digits, whitespace and dots are always deleted on the frontend, so only other
        // symbols, such as a closing bracket, can reach the backend.
        if (charBeforeCaret.isLetterOrDigit() || charBeforeCaret.isWhitespace() || charBeforeCaret == '.')
            return false

        return super.backendIsEnabledForCaret(editor, caret, dataContext)
    }

    override fun executeOnFrontend(editor: Editor, caret: Caret?, dataContext: DataContext?) {
        // Taken before the deletion, because deleting moves the caret and may change or close the
        // lookup.
        val lookupStart = findLookupStart(editor)
        super.executeOnFrontend(editor, caret, dataContext)
        lookupStart?.let { hideCompletionIfCaretBefore(editor, it) }
    }

    override fun getFrontendHandler(): EditorActionHandler {
        return originalHandler
    }

    private fun findLookupStart(editor: Editor): Int? {
        val lookup = LookupManager.getActiveLookup(editor) as? LookupImpl
        return if (lookup != null) {
            var lookupStart = lookup.lookupStart
            val originalStart = lookup.lookupOriginalStart
            // When the original start lies between 0 and the current start, the hide offset
            // becomes one before the original start. For example, lookupStart 10 with
            // originalStart 7 gives 6, while originalStart -1 or 12 leaves 10.
            if (originalStart in 0..lookupStart) {
                lookupStart = originalStart - 1
            }
            lookupStart
        }
        else null
    }

    private fun hideCompletionIfCaretBefore(editor: Editor, hideOffset: Int) {
        editor.project?.let {
            // Compares the caret after the deletion: with hide offset 6, a caret at 6 or below
            // terminates completion. If the component is missing, this throws.
            if (editor.caretModel.offset <= hideOffset) {
                val completion = it.getComponent(PreemptiveCompletionHost::class.java)
                    ?: throw IllegalStateException("Component ${PreemptiveCompletionHost::class.java} not found in container $it")
                completion.terminateCurrentCompletion("Offset [${editor.caretModel.offset}] < hideOffset [$hideOffset]")
            }
        }
    }
}
