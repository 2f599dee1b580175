// Stand-in for the host platform's auto-import pass factory: registers itself with the pass registry.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.codeHighlighting.TextEditorHighlightingPass;
import com.intellij.codeHighlighting.TextEditorHighlightingPassRegistrar;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiFile;

public class ShowAutoImportPassFactory implements TextEditorHighlightingPassRegistrar.Factory {
  protected final Project myProject;

  public ShowAutoImportPassFactory(Project project, TextEditorHighlightingPassRegistrar highlightingPassRegistrar) {
    myProject = project;
    if (highlightingPassRegistrar != null) highlightingPassRegistrar.registerTextEditorHighlightingPass(this);
  }

  public TextEditorHighlightingPass createHighlightingPass(PsiFile file, Editor editor) {
    // The pass made here collects and applies nothing, unlike the platform's, which offers import
    // fixes.
    return new ShowAutoImportPass(myProject, file, editor);
  }
}
