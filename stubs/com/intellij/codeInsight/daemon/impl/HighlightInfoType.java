// Stand-in for the host platform's highlight info type (severity and text attributes key).
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.CodeInsightColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.psi.PsiElement;

/**
 * Only four severity constants are declared in this stub, while the platform interface declares
 * many more, such as WRONG_REF and DEPRECATED.
 */
public interface HighlightInfoType {
  HighlightInfoType ERROR = new HighlightInfoTypeImpl(HighlightSeverity.ERROR, CodeInsightColors.ERRORS_ATTRIBUTES);
  HighlightInfoType WARNING = new HighlightInfoTypeImpl(HighlightSeverity.WARNING, CodeInsightColors.WARNINGS_ATTRIBUTES);
  HighlightInfoType WEAK_WARNING = new HighlightInfoTypeImpl(HighlightSeverity.WEAK_WARNING, CodeInsightColors.WEAK_WARNING_ATTRIBUTES);
  HighlightInfoType INFORMATION = new HighlightInfoTypeImpl(HighlightSeverity.INFORMATION, CodeInsightColors.INFORMATION_ATTRIBUTES);

  HighlightSeverity getSeverity(PsiElement psiElement);

  TextAttributesKey getAttributesKey();

  class HighlightInfoTypeImpl implements HighlightInfoType {
    private final HighlightSeverity severity;
    private final TextAttributesKey attributesKey;

    public HighlightInfoTypeImpl(HighlightSeverity severity, TextAttributesKey attributesKey) {
      this.severity = severity;
      this.attributesKey = attributesKey;
    }

    public HighlightSeverity getSeverity(PsiElement psiElement) { return severity; }
    public TextAttributesKey getAttributesKey() { return attributesKey; }
    public String toString() { return "HighlightInfoTypeImpl[severity=" + severity + ", key=" + attributesKey + "]"; }
  }
}
