// Stand-in for the host platform's cached value: computed once, computed again when what it depends on has changed.
package com.intellij.psi.util;

public interface CachedValue<T> {
  T getValue();
  boolean hasUpToDateValue();
}
