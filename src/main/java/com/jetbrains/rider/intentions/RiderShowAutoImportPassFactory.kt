/*
 * Selects the auto-import highlighting pass for a file from RiderAutoImportSupport's policy.
 * FRONTEND gets the platform ShowAutoImportPass, and BACKEND gets RiderShowAutoImportPass built
 * with the injected UI-context, intentions-state and icon services. Any other policy returns null,
 * so no pass runs.
 */
package com.jetbrains.rider.intentions

import com.intellij.codeHighlighting.TextEditorHighlightingPass
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar
import com.intellij.codeInsight.daemon.impl.ShowAutoImportPass
import com.intellij.codeInsight.daemon.impl.ShowAutoImportPassFactory
import com.intellij.openapi.editor.Editor
import com.intellij.openapi.project.Project
import com.intellij.psi.PsiFile
import com.jetbrains.rider.icons.IconHost
import com.jetbrains.rider.services.UiContextManager

class RiderShowAutoImportPassFactory(
  private val uiContextManager: UiContextManager,
  private val intentionsState: RiderIntentionsState,
  private val iconHost: IconHost,
  project: Project, highlightingPassRegistrar: TextEditorHighlightingPassRegistrar) : ShowAutoImportPassFactory(project, highlightingPassRegistrar) {
  override fun createHighlightingPass(file: PsiFile, editor: Editor): TextEditorHighlightingPass? {
    // The policy is read on every call, so the choice is made per file; the same BACKEND check
    // also gates the hint in PopupActionModelHandler.
    val policy = RiderAutoImportSupport.getPolicy(file)
    return when {
      policy == AutoImportSupportPolicy.FRONTEND -> ShowAutoImportPass(myProject, file, editor)
      policy == AutoImportSupportPolicy.BACKEND -> RiderShowAutoImportPass(uiContextManager, intentionsState, iconHost, myProject, editor)
      else -> null
    }
  }
}
