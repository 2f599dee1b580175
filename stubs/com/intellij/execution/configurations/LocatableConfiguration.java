// Stand-in for the host platform's run configuration that can be made from a location.
package com.intellij.execution.configurations;

public interface LocatableConfiguration extends RunConfiguration {
  default boolean isGeneratedName() { return false; }
  default String suggestedName() { return null; }
}
