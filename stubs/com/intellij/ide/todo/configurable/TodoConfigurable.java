// Stand-in for the host platform's TODO settings page: edits the TODO patterns and filters.
package com.intellij.ide.todo.configurable;

import com.intellij.ide.todo.TodoConfiguration;
import com.intellij.ide.todo.TodoFilter;
import com.intellij.openapi.options.Configurable;
import com.intellij.psi.search.TodoPattern;

import javax.swing.*;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TodoConfigurable implements Configurable {
  protected final List<TodoPattern> myPatterns = new ArrayList<>();
  protected final List<TodoFilter> myFilters = new ArrayList<>();
  private final DefaultListModel<String> myListModel = new DefaultListModel<>();
  private JList<String> myList;

  @Override public String getDisplayName() { return "TODO"; }

  /**
   * Shows only the pattern strings in a plain list, with no filters and no editing controls,
   * unlike the platform's page, which has tables to add, edit and remove patterns and filters.
   */
  @Override public JComponent createComponent() {
    myList = new JList<>(myListModel);
    reset();
    return new JScrollPane(myList);
  }

  /** The patterns the page shows: the configuration's own ones. */
  protected TodoPattern[] getTodoPatternsToDisplay(TodoConfiguration todoConfiguration) { return todoConfiguration.getTodoPatterns(); }

  /** Ends an edit in progress in the page's list. */
  protected void stopEditing() { if (myList != null) myList.clearSelection(); }

  @Override public void reset() {
    myPatterns.clear();
    myPatterns.addAll(Arrays.asList(getTodoPatternsToDisplay(TodoConfiguration.getInstance())));
    myFilters.clear();
    myFilters.addAll(Arrays.asList(TodoConfiguration.getInstance().getTodoFilters()));
    myListModel.clear();
    for (TodoPattern p : myPatterns) myListModel.addElement(p.getPatternString());
  }

  protected boolean arePatternsModified() {
    TodoPattern[] saved = TodoConfiguration.getInstance().getTodoPatterns();
    if (saved.length != myPatterns.size()) return true;
    for (int i = 0; i < saved.length; i++) {
      TodoPattern p = myPatterns.get(i);
      if (!saved[i].getPatternString().equals(p.getPatternString()) || saved[i].isCaseSensitive() != p.isCaseSensitive()) return true;
    }
    return false;
  }

  protected boolean areFiltersModified() { return !myFilters.equals(Arrays.asList(TodoConfiguration.getInstance().getTodoFilters())); }

  @Override public boolean isModified() { return arePatternsModified() || areFiltersModified(); }

  @Override public void apply() {
    stopEditing();
    if (arePatternsModified()) TodoConfiguration.getInstance().setTodoPatterns(myPatterns.toArray(new TodoPattern[0]));
    if (areFiltersModified()) TodoConfiguration.getInstance().setTodoFilters(myFilters.toArray(new TodoFilter[0]));
  }
}
