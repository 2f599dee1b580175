// Stand-in for the host platform's project component.
package com.intellij.openapi.components;

public interface ProjectComponent extends BaseComponent {
  default void projectOpened() { }

  default void projectClosed() { }
}
