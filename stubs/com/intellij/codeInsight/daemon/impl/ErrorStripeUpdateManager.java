// Stand-in for the host platform's error stripe manager: gives each editor its traffic light renderer.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.impl.EditorMarkupModelImpl;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiFile;

public class ErrorStripeUpdateManager {
  protected final Project myProject;
  protected final PsiDocumentManager myPsiDocumentManager;

  public ErrorStripeUpdateManager(Project project, PsiDocumentManager psiDocumentManager) {
    myProject = project;
    myPsiDocumentManager = psiDocumentManager;
  }

  public static ErrorStripeUpdateManager getInstance(Project project) { return project.getComponent(ErrorStripeUpdateManager.class); }

  public void repaintErrorStripePanel(Editor editor) {
    if (!editor.isDisposed()) editor.getComponent().repaint();
  }

  public void setOrRefreshErrorStripeRenderer(EditorMarkupModelImpl editorMarkupModel, PsiFile file) {
    // A new renderer is always set here, while the platform skips editors whose error stripe is
    // hidden or files it cannot highlight.
    editorMarkupModel.setErrorStripeRenderer(createRenderer(editorMarkupModel.getEditor(), file));
  }

  protected TrafficLightRenderer createRenderer(Editor editor, PsiFile file) {
    return new TrafficLightRenderer(myProject, editor.getDocument(), file);
  }
}
