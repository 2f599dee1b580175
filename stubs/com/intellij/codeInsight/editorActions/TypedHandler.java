// Stand-in for the host platform's typed handler: asks the typedHandler delegates before and after inserting a character.
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.actionSystem.TypedActionHandler;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class TypedHandler implements TypedActionHandler {
  private final TypedActionHandler originalHandler;

  public TypedHandler(TypedActionHandler originalHandler) { this.originalHandler = originalHandler; }

  public void execute(Editor editor, char charTyped, DataContext dataContext) {
    Project project = editor.getProject();
    PsiFile file = project == null ? null : PsiDocumentManager.getInstance(project).getPsiFile(editor.getDocument());
    if (file == null) { originalHandler.execute(editor, charTyped, dataContext); return; }
    TypedHandlerDelegate[] delegates = TypedHandlerDelegate.EP_NAME.getExtensions();
    for (TypedHandlerDelegate d : delegates) if (d.checkAutoPopup(charTyped, project, editor, file) == TypedHandlerDelegate.Result.STOP) break;
    if (editor.getSelectionModel().hasSelection()) {
      for (TypedHandlerDelegate d : delegates) if (d.beforeSelectionRemoved(charTyped, project, editor, file) == TypedHandlerDelegate.Result.STOP) return;
    }
    for (TypedHandlerDelegate d : delegates) {
      TypedHandlerDelegate.Result r = d.beforeCharTyped(charTyped, project, editor, file, file.getFileType());
      if (r == TypedHandlerDelegate.Result.STOP) return;
      if (r == TypedHandlerDelegate.Result.DEFAULT) break;
    }
    // Only the delegates act around plain typing here, while the platform's handler also pairs
    // brackets and quotes.
    originalHandler.execute(editor, charTyped, dataContext);
    for (TypedHandlerDelegate d : delegates) if (d.charTyped(charTyped, project, editor, file) == TypedHandlerDelegate.Result.STOP) return;
  }
}
