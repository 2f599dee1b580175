// Stand-in for the host platform's kind of module, with the builder that makes one.
package com.intellij.openapi.module;

import com.intellij.ide.util.projectWizard.ModuleBuilder;
import org.jetbrains.jps.model.module.JpsModuleSourceRootType;

import javax.swing.*;

public abstract class ModuleType<T extends ModuleBuilder> {
  private final String myId;

  protected ModuleType(String id) { myId = id; }

  public final String getId() { return myId; }
  public abstract T createModuleBuilder();
  public abstract String getName();
  public abstract String getDescription();
  public abstract Icon getNodeIcon(boolean isOpened);
  public boolean isSupportedRootType(JpsModuleSourceRootType<?> type) { return true; }
  @Override public String toString() { return getName(); }
}
