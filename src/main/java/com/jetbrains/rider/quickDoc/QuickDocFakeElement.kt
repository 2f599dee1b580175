/*
 * Gives the platform a navigable placeholder PSI element that carries the session id, file and
 * host that its subclasses use.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.psi.PsiElement
import com.intellij.psi.PsiFile
import com.intellij.psi.impl.FakePsiElement

open class QuickDocFakeElement(val sessionId: Int,
                               val parentFile: PsiFile,
                               val quickDocHost: QuickDocHost,
                              ): FakePsiElement() {
  /**
   * Returning the editor's file as parent places the element inside that file.
   */
  override fun getParent(): PsiElement? = parentFile

  override fun getName() = "element"

  open val url: String? get() = null

  override fun canNavigate() = true
}
