// Stand-in for the host platform's stored run configuration entry.
package com.intellij.execution;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.execution.configurations.RuntimeConfigurationException;

public interface RunnerAndConfigurationSettings {
  RunConfiguration getConfiguration();
  ConfigurationFactory getFactory();
  default ConfigurationType getType() { return getConfiguration().getType(); }
  default String getName() { return getConfiguration().getName(); }
  default void setName(String name) { getConfiguration().setName(name); }
  default String getUniqueID() { return getType().getId() + "." + getName(); }
  boolean isTemplate();
  boolean isTemporary();
  void setTemporary(boolean temporary);
  boolean isShared();
  void setShared(boolean shared);
  boolean isSingleton();
  void setSingleton(boolean singleton);
  boolean isEditBeforeRun();
  void setEditBeforeRun(boolean edit);
  default void checkSettings() throws RuntimeConfigurationException { getConfiguration().checkConfiguration(); }
  /**
   * The executor is ignored in this stub, which checks only the configuration, whereas the
   * platform also checks the settings of that executor's runner.
   */
  default void checkSettings(Executor executor) throws RuntimeConfigurationException { checkSettings(); }
}
