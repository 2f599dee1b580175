// Stand-in for the host platform's run configuration factory.
package com.intellij.execution.configurations;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import javax.swing.Icon;

public abstract class ConfigurationFactory {
  private final ConfigurationType myType;

  protected ConfigurationFactory(ConfigurationType type) { myType = type; }

  public abstract RunConfiguration createTemplateConfiguration(Project project);

  public RunConfiguration createConfiguration(String name, RunConfiguration template) {
    RunConfiguration copy = template.clone();
    copy.setName(name);
    return copy;
  }

  public String getId() { return getName(); }
  public String getName() { return myType.getDisplayName(); }
  public Icon getIcon() { return myType.getIcon(); }
  public ConfigurationType getType() { return myType; }
  public boolean isConfigurationSingletonByDefault() { return false; }
  public boolean canConfigurationBeSingleton() { return true; }
  public boolean isApplicable(Project project) { return true; }
  public void configureBeforeRunTaskDefaults(Key<? extends BeforeRunTask> providerID, BeforeRunTask task) { }
}
