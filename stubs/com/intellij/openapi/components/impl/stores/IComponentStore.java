// Stand-in for the host platform's component state store.
package com.intellij.openapi.components.impl.stores;

public interface IComponentStore {
  void save(boolean forceSavingAllSettings);
}
