// Stand-in for the host platform's named component.
package com.intellij.openapi.components;

public interface NamedComponent {
  default String getComponentName() { return getClass().getName(); }
}
