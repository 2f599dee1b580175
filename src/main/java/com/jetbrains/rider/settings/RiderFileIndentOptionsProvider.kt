/*
 * Supplies indent options for a file from the first editor showing it, when that editor carries
 * data under TextControlHost.textControlKey. Tab size, indent size and tab use each come from that
 * data if set, or else from the file type's settings. Null is returned whenever nothing differs,
 * so the usual settings apply.
 */
package com.jetbrains.rider.settings

import com.intellij.openapi.editor.EditorFactory
import com.intellij.psi.PsiDocumentManager
import com.intellij.psi.PsiFile
import com.intellij.psi.codeStyle.CodeStyleSettings
import com.intellij.psi.codeStyle.CommonCodeStyleSettings
import com.intellij.psi.codeStyle.FileIndentOptionsProvider
import com.jetbrains.rider.editors.TextControlHost
import com.jetbrains.rider.util.idea.getApplication
import com.jetbrains.rider.util.idea.isRider

class RiderFileIndentOptionsProvider : FileIndentOptionsProvider()
{
  override fun getIndentOptions(settings: CodeStyleSettings, psiFile: PsiFile): CommonCodeStyleSettings.IndentOptions? {
    // Must run on the event dispatch thread; the assertion fails elsewhere.
    getApplication().assertIsDispatchThread()

    if (!psiFile.isRider) return null
    val project = psiFile.project
    if(project.isDisposed) return null

    val psiDocumentManager =  PsiDocumentManager.getInstance(project)
    val editorFactory = EditorFactory.getInstance()

    editorFactory.getEditors(psiDocumentManager.getDocument(psiFile) ?: return null, project).firstOrNull()?.let {
      val textControl = it.getUserData(TextControlHost.textControlKey)
      if (textControl != null) {
        // Cloned so the shared per-file-type options object is left unchanged.
        val indentOptions = settings.getIndentOptions(psiFile.fileType).clone() as CommonCodeStyleSettings.IndentOptions
        val tabSize = textControl.tabSize.valueOrNull ?: indentOptions.TAB_SIZE
        assert(tabSize >= 0)
        val indentSize = textControl.indentSize.valueOrNull ?: indentOptions.INDENT_SIZE
        assert(indentSize >= 0)
        val useTab = textControl.useTab.valueOrNull ?: indentOptions.USE_TAB_CHARACTER
        // Example: with tab size 4 and indent 4 in both, an override is built only if useTab
        // differs; if all three match, null is returned.
        if (indentOptions.TAB_SIZE == tabSize && indentSize == indentOptions.INDENT_SIZE && useTab == indentOptions.USE_TAB_CHARACTER) return null

        indentOptions.setOverrideLanguageOptions(true)
        indentOptions.TAB_SIZE = tabSize
        indentOptions.INDENT_SIZE = indentSize
        indentOptions.USE_TAB_CHARACTER = useTab
        return indentOptions
      }
    }
    return null
  }
}
