// Stand-in for the host platform's lazily parsed element type that tells, by counting errors in new text, whether it can be reparsed alone.
package com.intellij.psi.tree;

import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.openapi.project.Project;

public abstract class IErrorCounterReparseableElementType extends IElementType {
  public static final int NO_ERRORS = 0;
  public static final int FATAL_ERROR = Integer.MIN_VALUE;

  public IErrorCounterReparseableElementType(String debugName, Language language) { super(debugName, language); }

  /** A node holding the given text, parsed when first needed. */
  public ASTNode createNode(CharSequence text) { return null; }

  public abstract int getErrorsCount(CharSequence seq, Language fileLanguage, Project project);

  /** The new text can replace the old block alone when it holds no unbalanced part. */
  public boolean isParsable(CharSequence buffer, Language fileLanguage, Project project) {
    return getErrorsCount(buffer, fileLanguage, project) == NO_ERRORS;
  }
}
