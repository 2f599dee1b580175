// Stand-in for the host platform's search filter of the settings dialog: the pages whose name holds the typed text.
package com.intellij.openapi.options.newEditor;

import com.intellij.openapi.options.Configurable;
import com.intellij.openapi.project.Project;

public class SettingsFilter {
  private final Project myProject;
  private String myText = "";

  public SettingsFilter(Project project) { myProject = project; }

  public Project getProject() { return myProject; }
  public String getFilterText() { return myText; }
  public void setFilterText(String text) { myText = text == null ? "" : text; }

  public boolean contains(Configurable configurable) {
    String name = configurable.getDisplayName();
    return myText.isEmpty() || name != null && name.toLowerCase().contains(myText.toLowerCase());
  }
}
