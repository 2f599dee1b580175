// Stand-in for the host platform's Refactor | Rename action: the rename handler that the registry finds for the context.
package com.intellij.refactoring.actions;

import com.intellij.openapi.actionSystem.*;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.rename.RenameHandler;
import com.intellij.refactoring.rename.RenameHandlerRegistry;

public class RenameElementAction extends AnAction {
  @Override public void update(AnActionEvent e) {
    e.getPresentation().setEnabled(e.getProject() != null && RenameHandlerRegistry.getInstance().getRenameHandler(e.getDataContext()) != null);
  }

  @Override public void actionPerformed(AnActionEvent e) {
    Project project = e.getProject();
    DataContext context = e.getDataContext();
    RenameHandler handler = project == null ? null : RenameHandlerRegistry.getInstance().getRenameHandler(context);
    // Without a handler this just returns; the platform shows a cannot-rename hint.
    if (handler == null) return;
    Editor editor = e.getData(CommonDataKeys.EDITOR);
    if (editor != null) handler.invoke(project, editor, e.getData(CommonDataKeys.PSI_FILE), context);
    else {
      PsiElement[] elements = e.getData(LangDataKeys.PSI_ELEMENT_ARRAY);
      PsiElement element = e.getData(CommonDataKeys.PSI_ELEMENT);
      handler.invoke(project, elements != null ? elements : element != null ? new PsiElement[]{element} : PsiElement.EMPTY_ARRAY, context);
    }
  }
}
