// Stand-in for the host platform's TODO tree structure of the whole project: every file with TODO items.
package com.intellij.ide.todo;

import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class AllTodosTreeStructure extends TodoTreeStructure {
  public AllTodosTreeStructure(Project project) { super(project); }

  @Override public boolean accept(PsiFile psiFile) {
    return psiFile != null && psiFile.isValid() && getSearchHelper().getTodoItemsCount(psiFile) > 0;
  }
}
