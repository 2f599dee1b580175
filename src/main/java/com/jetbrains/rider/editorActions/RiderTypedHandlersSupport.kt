/*
 * Finds the single backend typed handler registered for a language. A file offset can be given
 * instead, and the language at that offset is used, so a file that mixes languages resolves its
 * handler by position.
 */
package com.jetbrains.rider.editorActions

import com.intellij.lang.Language
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilBase
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider
import com.jetbrains.rider.platform.SinglePerLanguageExtension

object RiderTypedHandlersSupport : RiderBackendFeatureSupportProvider {
    val EP_NAME = "com.intellij.backend.typedHandler"

    private val extensions = SinglePerLanguageExtension<RiderTypedHandler>(EP_NAME)

    @JvmStatic
    fun forLanguage(language: Language): RiderTypedHandler? = extensions.findSingle(language)

    @JvmStatic
    fun getTypeHandler(psiFile: PsiFile, offset: Int): RiderTypedHandler? =
        forLanguage(PsiUtilBase.getLanguageAtOffset(psiFile, offset))

    /**
     * Returns null when the editor has no project or its document has no PSI file; the offset
     * defaults to the caret position.
     */
    @JvmStatic
    fun getTypeHandler(editor: Editor, offset: Int = editor.caretModel.offset): RiderTypedHandler? {
        val project = editor.project ?: return null
        val psiFile = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
        if(psiFile != null) {
            val language = PsiUtilBase.getLanguageAtOffset(psiFile, offset)
            return forLanguage(language)
        }
        return null
    }

    /**
     * A language counts as supported exactly when a handler is registered for it.
     */
    override fun isAvailable(language: Language) = forLanguage(language) != null
}
