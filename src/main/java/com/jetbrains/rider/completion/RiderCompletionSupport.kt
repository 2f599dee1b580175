/*
 * Decides whether the backend serves completion for a language, a file offset or an editor, and
 * gives each language's identifier character patterns. Helpers come from a single-per-language
 * extension point. When a language has no helper, DefaultICompletionHelper is used. The editor
 * overload resolves the PSI file and uses the offset check unless the file has a custom backend.
 */
package com.jetbrains.rider.completion

import com.intellij.codeInsight.completion.CompletionContributor
import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rider.editors.getSyncedOffset
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider
import com.jetbrains.rider.platform.SinglePerLanguageExtension
import com.jetbrains.rider.services.BackendDispatcher

object RiderCompletionSupport: RiderBackendFeatureSupportProvider {
    private val extensions = SinglePerLanguageExtension<ICompletionHelper>("com.intellij.frontend.completion.helper")

    @JvmStatic
    fun forLanguage(language: Language): ICompletionHelper? {
        return extensions.findSingle(language)
    }

    @JvmStatic
    fun getIdentifierStart(language: Language): CustomCharPattern? {
        // When the language has no registered helper, the default helper's pattern is returned, so
        // the result is null only if the chosen helper's pattern is null.
        return (forLanguage(language) ?: DefaultICompletionHelper).identifierStart
    }

    fun getIdentifierPart(language: Language): CustomCharPattern? {
        return (forLanguage(language) ?: DefaultICompletionHelper).identifierPart
    }

    @JvmStatic
    fun backendCompletionEnabled(file: PsiFile, offset: Int): Boolean {
        // The language is read at the offset rather than from the file, so a different language
        // injected at that position decides the answer.
        val language = PsiUtilCore.getLanguageAtOffset(file, offset)
        return isAvailable(language)
    }

    @JvmStatic
    fun backendCompletionEnabled(editor: Editor?, offset: Int = editor?.caretModel?.getSyncedOffset() ?: 0): Boolean {
        if (editor == null) {
            return false
        }

        val project = editor.project ?: return false

        val document = editor.document
        val file = PsiDocumentManager.getInstance(project).getPsiFile(document) ?: return false

        val dispatcher = BackendDispatcher.getInstance(project)
        return if (dispatcher.hasCustomBackend(file.virtualFile))
            true
        else backendCompletionEnabled(file, offset)
    }

    override fun isAvailable(language: Language): Boolean =
        CompletionContributor.forLanguage(language).any { it is ReSharperCompletionContributor }
}
