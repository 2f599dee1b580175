// Stand-in for the host platform's console builder factory.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;

public class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

  /**
   * One static instance here; the platform gets this factory as an application service.
   */
  public static TextConsoleBuilderFactory getInstance() { return INSTANCE; }

  public TextConsoleBuilder createBuilder(Project project) { return new TextConsoleBuilderImpl(project); }
  public TextConsoleBuilder createBuilder(Project project, GlobalSearchScope scope) { return new TextConsoleBuilderImpl(project, scope); }
}
