/*
 * Supplies popup HTML from the quick-doc fake elements. Info elements return their stored HTML.
 * URL elements fetch theirs through the host, which blocks until the backend answers. Links
 * clicked in the popup become URL elements that inherit the session, file and host of the element
 * they came from.
 */
package com.jetbrains.rider.quickDoc

import com.intellij.lang.documentation.DocumentationProvider
import com.intellij.psi.PsiElement
import com.intellij.psi.PsiManager

class RiderDocumentationProvider: DocumentationProvider {

  override fun getQuickNavigateInfo(element: PsiElement?, originalElement: PsiElement?): String? = null

  override fun getUrlFor(element: PsiElement?, originalElement: PsiElement?): MutableList<String>? = mutableListOf()

  override fun generateDoc(element: PsiElement?, originalElement: PsiElement?): String? {
    return when (element) {
      is QuickDocElementWithInfo -> element.info.descriptionHtml
      is QuickDocElementWithUrl -> element.quickDocHost.fetchDocInfo(element)?.descriptionHtml ?: "No documentation found"
      else -> "No documentation found"
    }
  }

  override fun getDocumentationElementForLookupItem(psiManager: PsiManager?, `object`: Any?, element: PsiElement?): PsiElement? = null

  /**
   * Only quick-doc contexts can resolve a link; any other context yields null.
   */
  override fun getDocumentationElementForLink(psiManager: PsiManager?, link: String, context: PsiElement?): PsiElement? {
    val parentElement = context as? QuickDocFakeElement ?: return null
    return QuickDocElementWithUrl(link, parentElement.sessionId, parentElement.parentFile, parentElement.quickDocHost)
  }
}
