// Stand-in for the host platform's select-in target that shows a file in the current project view pane.
package com.intellij.ide.impl;

import com.intellij.ide.SelectInContext;
import com.intellij.ide.SelectInTarget;
import com.intellij.ide.projectView.ProjectView;

public class ProjectViewSelectInGroupTarget implements SelectInTarget {
  @Override public boolean canSelect(SelectInContext context) { return context.getVirtualFile() != null; }

  @Override public void selectIn(SelectInContext context, boolean requestFocus) {
    ProjectView view = ProjectView.getInstance(context.getProject());
    if (view != null) view.select(context.getSelectorInFile(), context.getVirtualFile(), requestFocus);
  }

  @Override public String toString() { return "Project View"; }
}
