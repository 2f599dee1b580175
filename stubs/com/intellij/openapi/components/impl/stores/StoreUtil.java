// Stand-in for the host platform's store helper.
package com.intellij.openapi.components.impl.stores;

import com.intellij.openapi.project.Project;

public class StoreUtil {
  public static void save(IComponentStore store, Project project) { store.save(false); }
}
