// Stand-in for the host platform's element and editor helpers.
package com.intellij.psi.util;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class PsiUtilBase extends PsiUtilCore {
  public static com.intellij.lang.Language getLanguageAtOffset(PsiFile file, int offset) { return PsiUtilCore.getLanguageAtOffset(file, offset); }

  public static PsiFile getPsiFileInEditor(Editor editor, Project project) {
    // Gives the document's own file, whereas the platform may give the part of it in the caret's
    // language.
    return project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
  }
}
