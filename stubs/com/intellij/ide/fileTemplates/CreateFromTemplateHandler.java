// Stand-in for the host platform's handler that creates a file from a template (createFromTemplateHandler extension).
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;

import java.util.Map;

public interface CreateFromTemplateHandler {
  ExtensionPointName<CreateFromTemplateHandler> EP_NAME = ExtensionPointName.create("com.intellij.createFromTemplateHandler");

  boolean handlesTemplate(FileTemplate template);

  PsiElement createFromTemplate(Project project, PsiDirectory directory, String fileName, FileTemplate template, String templateText,
                                Map<String, Object> props) throws Exception;
}
