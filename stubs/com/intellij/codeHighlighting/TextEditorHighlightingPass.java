// Stand-in for the host platform's editor highlighting pass: collect in the background, then apply in the editor.
package com.intellij.codeHighlighting;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.project.Project;

public abstract class TextEditorHighlightingPass {
  protected final Project myProject;
  protected final Document myDocument;

  protected TextEditorHighlightingPass(Project project, Document document) {
    myProject = project;
    myDocument = document;
  }

  public abstract void doCollectInformation(ProgressIndicator progress);
  public abstract void doApplyInformationToEditor();

  public final void collectAndApply(ProgressIndicator progress) {
    doCollectInformation(progress);
    doApplyInformationToEditor();
  }

  public Document getDocument() { return myDocument; }
}
