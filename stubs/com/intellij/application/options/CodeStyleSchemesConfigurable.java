// Stand-in for the host platform's code style root page: one settings object shared by the language pages under it.
package com.intellij.application.options;

import com.intellij.openapi.project.Project;
import com.intellij.psi.codeStyle.CodeStyleSettings;

public class CodeStyleSchemesConfigurable {
  private final Project myProject;
  private final CodeStyleSettings mySettings = new CodeStyleSettings();

  public CodeStyleSchemesConfigurable(Project project) { myProject = project; }

  public Project getProject() { return myProject; }
  public CodeStyleSettings getSettings() { return mySettings; }
}
