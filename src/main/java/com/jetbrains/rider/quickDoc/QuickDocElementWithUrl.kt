/*
 * Represents a link clicked inside a quick-doc popup; navigating it sends its URL to the session
 * through the host.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.psi.PsiFile
import com.jetbrains.rider.model.QuickDocNavigationArgs

class QuickDocElementWithUrl(override val url: String,
                             sessionId: Int,
                             parentFile: PsiFile,
                             quickDocHost: QuickDocHost,
                             ): QuickDocFakeElement(sessionId, parentFile, quickDocHost) {
  override fun navigate(requestFocus: Boolean) {
    quickDocHost.navigate(this, QuickDocNavigationArgs(url))
  }
}
