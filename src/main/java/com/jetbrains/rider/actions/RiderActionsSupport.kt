/*
 * Decides whether an action runs on the frontend, on the backend, or on the backend first, using a
 * per-language policy taken from an extension point. The data-context and editor overloads both
 * narrow the input down to a PSI file plus an optional offset and end in the PSI overload. That
 * overload checks for a custom backend, then asks the language's policy, and falls back to
 * FRONTEND_ONLY when no policy exists.
 */
package com.jetbrains.rider.actions

import com.intellij.lang.Language
import com.intellij.openapi.actionSystem.CommonDataKeys
import com.intellij.openapi.actionSystem.DataContext
import com.intellij.openapi.editor.Editor
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.util.PsiUtilCore
import com.jetbrains.rider.document.getTextControlId
import com.jetbrains.rider.platform.RiderBackendFeatureSupportProvider
import com.jetbrains.rider.platform.SinglePerLanguageExtension
import com.jetbrains.rider.projectView.nodes.getBackendProjectModelNodes
import com.jetbrains.rider.services.BackendDispatcher
import kotlin.jvm.JvmStatic

object RiderActionsSupport : RiderBackendFeatureSupportProvider {
  /**
   * Holds at most one policy per language.
   */
  private val extensions = SinglePerLanguageExtension<RiderActionSupportPolicy>("com.intellij.backend.actions.support")

  @JvmStatic
  fun forLanguage(language: Language): RiderActionSupportPolicy? {
    return extensions.findSingle(language)
  }

  @JvmStatic
  fun getCallStrategy(dataContext: DataContext, reSharperId: String): RiderActionCallStrategy {
    // Any selected project model node sends the action to the backend alone, before the PSI file
    // is looked at; with neither nodes nor a PSI file, the result is also BACKEND_ONLY.
    if (getBackendProjectModelNodes(dataContext, false).isNotEmpty()) {
      return RiderActionCallStrategy.BACKEND_ONLY
    }

    val psi = CommonDataKeys.PSI_FILE.getData(dataContext)
    if (psi != null) {
      val caret = CommonDataKeys.CARET.getData(dataContext)
      return getCallStrategy(psi, caret?.offset, reSharperId)
    }
    return RiderActionCallStrategy.BACKEND_ONLY
  }

  @JvmStatic
  fun getCallStrategy(
    editor: Editor,
    resharperId: String,
    offset: Int? = editor.caretModel.offset
  ): RiderActionCallStrategy {
    // If the project, the text control id or the PSI file is missing, the result is FRONTEND_ONLY.
    val project = editor.project ?: return RiderActionCallStrategy.FRONTEND_ONLY

    getTextControlId(editor) ?: return RiderActionCallStrategy.FRONTEND_ONLY

    val file = PsiDocumentManager.getInstance(project).getPsiFile(editor.document)
               ?: return RiderActionCallStrategy.FRONTEND_ONLY

    val backendDispatcher = BackendDispatcher.getInstance(project)
    if (backendDispatcher.hasCustomBackend(file.virtualFile)) {
      return RiderActionCallStrategy.BACKEND_FIRST
    }

    return getCallStrategy(file, offset, resharperId)
  }

  @JvmStatic
  fun getCallStrategy(
    psiFile: PsiFile,
    offset: Int?,
    resharperId: String
  ): RiderActionCallStrategy {
    val project = psiFile.project
    if (BackendDispatcher.getInstance(project).hasCustomBackend(psiFile.virtualFile)) {
      return RiderActionCallStrategy.BACKEND_FIRST
    }

    // With an offset, the language at that position decides, so a region of another language
    // inside the file uses that language's policy; without an offset, the file's own language is
    // used.
    val language = offset?.let { PsiUtilCore.getLanguageAtOffset(psiFile, it) } ?: psiFile.language
    return forLanguage(language)?.getCallStrategy(psiFile, offset, resharperId)
           ?: RiderActionCallStrategy.FRONTEND_ONLY
  }

  override fun isAvailable(language: Language): Boolean {
    return forLanguage(language) != null
  }
}
