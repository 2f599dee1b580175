// Stand-in for the host platform's read-only view of a method signature.
package com.intellij.refactoring.ui;

import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.project.Project;
import com.intellij.ui.EditorTextField;

public class MethodSignatureComponent extends EditorTextField {
  public MethodSignatureComponent(String signature, Project project, FileType fileType) {
    super(EditorFactory.getInstance().createDocument(signature), project, fileType, true, false);
  }
  public void setSignature(String signature) { setText(signature); }
}
