// Stand-in for the host platform's console builder.
package com.intellij.execution.filters;

import com.intellij.execution.ui.ConsoleView;

public abstract class TextConsoleBuilder {
  public abstract ConsoleView getConsole();
  public abstract void addFilter(Filter filter);
  public abstract void setViewer(boolean isViewer);

  public TextConsoleBuilder filters(Filter... filters) {
    for (Filter f : filters) addFilter(f);
    return this;
  }

  public TextConsoleBuilder filters(java.util.List<Filter> filters) {
    for (Filter f : filters) addFilter(f);
    return this;
  }
}
