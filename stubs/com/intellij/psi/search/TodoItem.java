// Stand-in for the host platform's TODO occurrence in a file.
package com.intellij.psi.search;

import com.intellij.openapi.util.TextRange;
import com.intellij.psi.PsiFile;

public interface TodoItem {
  TodoItem[] EMPTY_ARRAY = new TodoItem[0];
  PsiFile getFile();
  TextRange getTextRange();
  TodoPattern getPattern();
}
