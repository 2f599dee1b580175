// Stand-in for the host platform's module of a project.
package com.intellij.openapi.module;

import com.intellij.openapi.components.ComponentManager;
import com.intellij.openapi.project.Project;

public interface Module extends ComponentManager {
  String getName();
  Project getProject();
  /** The id of its module type. */
  String getModuleTypeName();
}
