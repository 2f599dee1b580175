/*
 * Defines a per-language completion strategy, found through a language extension registered under
 * a fixed extension point name. The strategy can ask for completion to be rescheduled after a
 * typed character, or forbid completion for an editor and completion type.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionType
import com.intellij.lang.LanguageExtension
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiFile

interface ICompletionSessionStrategy {
    companion object {
        private const val EP_NAME = "com.intellij.completion.completionSessionStrategy"
        val extensions: LanguageExtension<ICompletionSessionStrategy> = LanguageExtension(EP_NAME)
    }

    fun shouldRescheduleCompletion(prefix: String, psiFile: PsiFile, charTyped: Char, offset: Int): Boolean
    fun shouldForbidCompletion(editor: Editor, type: CompletionType): Boolean
}
