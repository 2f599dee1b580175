// Stand-in for the host platform's rename handler (renameHandler extension).
package com.intellij.refactoring.rename;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;

public interface RenameHandler {
  ExtensionPointName<RenameHandler> EP_NAME = ExtensionPointName.create("com.intellij.renameHandler");

  boolean isAvailableOnDataContext(DataContext dataContext);
  boolean isRenaming(DataContext dataContext);
  void invoke(Project project, Editor editor, PsiFile file, DataContext dataContext);
  void invoke(Project project, PsiElement[] elements, DataContext dataContext);
}
