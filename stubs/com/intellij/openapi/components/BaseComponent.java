// Stand-in for the host platform's component life cycle.
package com.intellij.openapi.components;

public interface BaseComponent extends NamedComponent {
  default void initComponent() { }

  default void disposeComponent() { }
}
