// Stand-in for the host platform's typing assist delegate (typedHandler extension).
package com.intellij.codeInsight.editorActions;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

/**
 * This stub declares only four typing hooks, while the platform class has more, such as
 * beforeClosingParenInserted and isImmediatePaintingEnabled.
 */
public abstract class TypedHandlerDelegate {
  public static final ExtensionPointName<TypedHandlerDelegate> EP_NAME = ExtensionPointName.create("com.intellij.typedHandler");

  public enum Result { STOP, CONTINUE, DEFAULT }

  public Result checkAutoPopup(char charTyped, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
  public Result beforeSelectionRemoved(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
  public Result beforeCharTyped(char c, Project project, Editor editor, PsiFile file, FileType fileType) { return Result.CONTINUE; }
  public Result charTyped(char c, Project project, Editor editor, PsiFile file) { return Result.CONTINUE; }
}
