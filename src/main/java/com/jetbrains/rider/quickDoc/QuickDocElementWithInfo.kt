/*
 * Wraps documentation info the backend has already delivered for a session, so the popup can
 * render it directly; navigating it asks the host to navigate without a link.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.psi.PsiFile
import com.jetbrains.rider.model.QuickDocElementInfo
import com.jetbrains.rider.model.QuickDocNavigationArgs

class QuickDocElementWithInfo(val info: QuickDocElementInfo,
                              sessionId: Int,
                              parentFile: PsiFile,
                              quickDocHost: QuickDocHost,
                             ): QuickDocFakeElement(sessionId, parentFile, quickDocHost) {
  /**
   * Passes null as the link because this element stands for the session's initial info, not a
   * clicked URL.
   */
  override fun navigate(requestFocus: Boolean) {
    quickDocHost.navigate(this, QuickDocNavigationArgs(null))
  }
}
