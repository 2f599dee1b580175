// Stand-in for the host platform's delete handler of a component's selection.
package com.intellij.ide;

import com.intellij.openapi.actionSystem.DataContext;

public interface DeleteProvider {
  void deleteElement(DataContext dataContext);
  boolean canDeleteElement(DataContext dataContext);
}
