// Stand-in for the host platform's goto model over contributors, with items filtered by a value of each.
package com.intellij.ide.util.gotoByName;

import com.intellij.navigation.ChooseByNameContributor;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.project.Project;

import java.util.*;

/**
 * Names are the contributors' names joined in contributor order, with duplicates dropped. For each
 * name, each contributor's items are kept when their filter value is null, when no filter is set,
 * or when the filter holds that value.
 */
public abstract class FilteringGotoByModel<T> implements ChooseByNameModel {
  protected final Project myProject;
  protected final ChooseByNameContributor[] myContributors;
  private Collection<T> filterItems;

  protected FilteringGotoByModel(Project project, ChooseByNameContributor[] contributors) {
    myProject = project;
    myContributors = contributors;
  }

  public List<ChooseByNameContributor> getContributors() { return Arrays.asList(myContributors); }

  /** The values to keep, or null to keep every item. */
  public synchronized Collection<T> getFilterItems() { return filterItems; }

  public synchronized void setFilterItems(Collection<T> items) { filterItems = items == null ? null : new ArrayList<>(items); }

  protected abstract T filterValueFor(NavigationItem item);

  public String[] getNames(boolean checkBoxState) {
    Set<String> names = new LinkedHashSet<>();
    for (ChooseByNameContributor c : myContributors) names.addAll(Arrays.asList(c.getNames(myProject, checkBoxState)));
    return names.toArray(new String[0]);
  }

  public Object[] getElementsByName(String name, boolean checkBoxState, String pattern) {
    Collection<T> filter = getFilterItems();
    List<Object> result = new ArrayList<>();
    for (ChooseByNameContributor c : myContributors) {
      for (NavigationItem item : c.getItemsByName(name, pattern, myProject, checkBoxState)) {
        T value = filterValueFor(item);
        if (filter == null || value == null || filter.contains(value)) result.add(item);
      }
    }
    return result.toArray();
  }

  public String getElementName(Object element) { return element instanceof NavigationItem ? ((NavigationItem)element).getName() : null; }
}
