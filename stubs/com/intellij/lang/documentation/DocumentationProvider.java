// Stand-in for the host platform's documentation provider contract.
package com.intellij.lang.documentation;

import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import java.util.List;

public interface DocumentationProvider {
  String getQuickNavigateInfo(PsiElement element, PsiElement originalElement);
  List<String> getUrlFor(PsiElement element, PsiElement originalElement);
  String generateDoc(PsiElement element, PsiElement originalElement);
  PsiElement getDocumentationElementForLookupItem(PsiManager psiManager, Object object, PsiElement element);
  PsiElement getDocumentationElementForLink(PsiManager psiManager, String link, PsiElement context);
}
