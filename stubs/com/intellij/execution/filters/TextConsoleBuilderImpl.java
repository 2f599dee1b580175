// Stand-in for the host platform's plain console builder.
package com.intellij.execution.filters;

import com.intellij.execution.impl.ConsoleViewImpl;
import com.intellij.execution.ui.ConsoleView;
import com.intellij.openapi.project.Project;
import com.intellij.psi.search.GlobalSearchScope;
import java.util.ArrayList;
import java.util.List;

public class TextConsoleBuilderImpl extends TextConsoleBuilder {
  private final Project myProject;
  private final GlobalSearchScope myScope;
  private final List<Filter> myFilters = new ArrayList<>();
  private boolean myIsViewer;
  private boolean myUsePredefinedMessageFilter = true;

  public TextConsoleBuilderImpl(Project project) { this(project, project == null ? null : GlobalSearchScope.allScope(project)); }
  public TextConsoleBuilderImpl(Project project, GlobalSearchScope scope) { myProject = project; myScope = scope; }

  @Override
  public ConsoleView getConsole() {
    ConsoleView console = createConsole();
    for (Filter filter : myFilters) console.addMessageFilter(filter);
    // This adds the extensions' default filters after the builder's own, because this stub's
    // ConsoleViewImpl ignores its usePredefinedMessageFilter flag; the platform's console adds
    // those filters itself.
    if (myUsePredefinedMessageFilter && myProject != null) {
      for (ConsoleFilterProvider provider : ConsoleFilterProvider.FILTER_PROVIDERS.getExtensions()) {
        for (Filter filter : provider.getDefaultFilters(myProject)) console.addMessageFilter(filter);
      }
    }
    return console;
  }

  protected ConsoleView createConsole() { return new ConsoleViewImpl(myProject, myScope, myIsViewer, myUsePredefinedMessageFilter); }

  protected Project getProject() { return myProject; }
  protected GlobalSearchScope getScope() { return myScope; }
  public boolean isViewer() { return myIsViewer; }
  public boolean isUsePredefinedMessageFilter() { return myUsePredefinedMessageFilter; }
  public void setUsePredefinedMessageFilter(boolean value) { myUsePredefinedMessageFilter = value; }

  @Override public void addFilter(Filter filter) { myFilters.add(filter); }
  @Override public void setViewer(boolean isViewer) { myIsViewer = isViewer; }
}
