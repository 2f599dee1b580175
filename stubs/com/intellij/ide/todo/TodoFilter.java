// Stand-in for the host platform's TODO filter: a named set of TODO patterns.
package com.intellij.ide.todo;

import com.intellij.psi.search.TodoPattern;

import java.util.LinkedHashSet;
import java.util.Set;

public class TodoFilter {
  private String myName = "";
  private final Set<TodoPattern> myPatterns = new LinkedHashSet<>();

  public String getName() { return myName; }
  public void setName(String name) { myName = name; }
  public Set<TodoPattern> getTodoPatterns() { return myPatterns; }
  public boolean contains(TodoPattern pattern) { return myPatterns.contains(pattern); }
}
