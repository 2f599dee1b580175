// Stand-in for the host platform's completion helpers: the identifier prefix before an offset.
package com.intellij.codeInsight.completion;

import com.intellij.patterns.ElementPattern;
import com.intellij.psi.PsiElement;

public final class CompletionUtil {
  private CompletionUtil() { }

  public static String findIdentifierPrefix(PsiElement insertedElement, int offset, ElementPattern<Character> idPart, ElementPattern<Character> idStart) {
    // The offset is applied to the element's own text here, while the platform's version reads the
    // containing file's text with an offset in the file.
    String text = insertedElement == null ? null : insertedElement.getText();
    return text == null ? "" : findIdentifierPrefix(text, offset, idPart, idStart);
  }

  public static String findIdentifierPrefix(CharSequence text, int offset, ElementPattern<Character> idPart, ElementPattern<Character> idStart) {
    int start = Math.min(offset, text.length());
    while (start > 0 && idPart.accepts(text.charAt(start - 1))) start--;
    while (start < offset && !idStart.accepts(text.charAt(start))) start++;
    return text.subSequence(start, Math.min(offset, text.length())).toString();
  }
}
