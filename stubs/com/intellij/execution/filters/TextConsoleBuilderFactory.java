// Stand-in for the host platform's console builder factory.
package com.intellij.execution.filters;

import com.intellij.openapi.project.Project;

public class TextConsoleBuilderFactory {
  private static final TextConsoleBuilderFactory INSTANCE = new TextConsoleBuilderFactory();

  public static TextConsoleBuilderFactory getInstance() { return INSTANCE; }

  public TextConsoleBuilder createBuilder(Project project) { return new TextConsoleBuilderImpl(project); }
}
