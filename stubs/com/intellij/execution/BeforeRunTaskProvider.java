// Stand-in for the host platform's before-run task provider, registered as extension "stepsBeforeRunProvider".
package com.intellij.execution;

import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Key;
import javax.swing.Icon;

public abstract class BeforeRunTaskProvider<T extends BeforeRunTask> {
  public static final ExtensionPointName<BeforeRunTaskProvider<BeforeRunTask>> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.stepsBeforeRunProvider");

  public abstract Key<T> getId();
  public abstract String getName();
  public Icon getIcon() { return null; }
  public String getDescription(T task) { return getName(); }
  public boolean isConfigurable() { return false; }
  public abstract T createTask(RunConfiguration runConfiguration);
  public boolean configureTask(RunConfiguration runConfiguration, T task) { return false; }
  public boolean canExecuteTask(RunConfiguration configuration, T task) { return true; }
  public abstract boolean executeTask(DataContext context, RunConfiguration configuration, ExecutionEnvironment env, T task);
}
