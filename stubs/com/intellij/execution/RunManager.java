// Stand-in for the host platform's per-project run configuration list.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.project.Project;
import java.util.List;

public abstract class RunManager {
  public static RunManager getInstance(Project project) { return project.getComponent(RunManager.class); }

  public abstract List<RunConfiguration> getAllConfigurationsList();
  public abstract List<RunnerAndConfigurationSettings> getAllSettings();
  public abstract List<RunnerAndConfigurationSettings> getConfigurationSettingsList(ConfigurationType type);
  public abstract RunnerAndConfigurationSettings getSelectedConfiguration();
  public abstract void setSelectedConfiguration(RunnerAndConfigurationSettings configuration);
  public abstract RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory);
  public abstract RunnerAndConfigurationSettings createConfiguration(RunConfiguration runConfiguration, ConfigurationFactory factory);
  public RunnerAndConfigurationSettings createRunConfiguration(String name, ConfigurationFactory factory) { return createConfiguration(name, factory); }
  public abstract RunnerAndConfigurationSettings getConfigurationTemplate(ConfigurationFactory factory);
  public abstract void addConfiguration(RunnerAndConfigurationSettings settings, boolean isShared);
  public void addConfiguration(RunnerAndConfigurationSettings settings) { addConfiguration(settings, settings.isShared()); }
  public abstract void removeConfiguration(RunnerAndConfigurationSettings settings);
  public abstract RunnerAndConfigurationSettings findConfigurationByName(String name);
  public abstract RunnerAndConfigurationSettings findConfigurationByTypeAndName(String typeId, String name);
}
