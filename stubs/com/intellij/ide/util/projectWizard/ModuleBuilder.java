// Stand-in for the host platform's builder of a new module.
package com.intellij.ide.util.projectWizard;

import com.intellij.openapi.module.ModuleType;

public abstract class ModuleBuilder {
  public abstract ModuleType<?> getModuleType();
}
