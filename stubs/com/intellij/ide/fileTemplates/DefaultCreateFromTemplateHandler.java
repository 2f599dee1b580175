// Stand-in for the host platform's default template handler: writes the template text into a new file of the directory.
package com.intellij.ide.fileTemplates;

import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;

import java.io.IOException;
import java.util.Map;

public class DefaultCreateFromTemplateHandler implements CreateFromTemplateHandler {
  @Override
  public boolean handlesTemplate(FileTemplate template) { return true; }

  @Override
  public PsiElement createFromTemplate(Project project, PsiDirectory directory, String fileName, FileTemplate template, String templateText,
                                       Map<String, Object> props) throws Exception {
    String name = fileName != null ? fileName : template.getName();
    String extension = template == null ? null : template.getExtension();
    if (extension != null && !extension.isEmpty() && !name.endsWith("." + extension)) name = name + "." + extension;
    String fileNameWithExtension = name;
    String text = templateText != null ? templateText : template == null ? "" : template.getText();
    // Writes the text as it is and never reformats it, whereas the platform handler can reformat
    // the new file when the template asks for that.
    VirtualFile file = ApplicationManager.getApplication().runWriteAction((ThrowableComputable<VirtualFile, IOException>)() -> {
      VirtualFile created = directory.getVirtualFile().createChildData(this, fileNameWithExtension);
      VfsUtil.saveText(created, text);
      return created;
    });
    return PsiManager.getInstance(project).findFile(file);
  }
}
