// Stand-in for the host platform's TODO settings: the application's TODO patterns and filters.
package com.intellij.ide.todo;

import com.intellij.psi.impl.search.PsiTodoSearchHelperImpl;
import com.intellij.psi.search.TodoPattern;

public class TodoConfiguration {
  private static final TodoConfiguration ourInstance = new TodoConfiguration();
  private TodoPattern[] myPatterns = {PsiTodoSearchHelperImpl.DEFAULT_PATTERN};
  private TodoFilter[] myFilters = new TodoFilter[0];

  public static TodoConfiguration getInstance() { return ourInstance; }

  public TodoPattern[] getTodoPatterns() { return myPatterns; }
  /**
   * No listener is told of the change here, unlike the host platform, which fires a property
   * change.
   */
  public void setTodoPatterns(TodoPattern[] patterns) { myPatterns = patterns; }
  public TodoFilter[] getTodoFilters() { return myFilters; }
  public void setTodoFilters(TodoFilter[] filters) { myFilters = filters; }
}
