// Stand-in for the host platform's module kind that can have web features.
package com.intellij.openapi.module;

public interface ModuleTypeWithWebFeatures {
  boolean hasWebFeatures(Module module);
}
