// Stand-in for the host platform's own auto-import pass; the host here has no import fixes of its own to offer.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class ShowAutoImportPass extends TextEditorHighlightingPass {
  protected final Editor myEditor;
  protected final PsiFile myFile;

  public ShowAutoImportPass(Project project, PsiFile file, Editor editor) {
    super(project, editor.getDocument());
    myFile = file;
    myEditor = editor;
  }

  public void doCollectInformation(ProgressIndicator progress) { }
  public void doApplyInformationToEditor() { }
}
