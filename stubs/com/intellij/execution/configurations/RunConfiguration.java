// Stand-in for the host platform's run configuration.
package com.intellij.execution.configurations;

import com.intellij.execution.BeforeRunTask;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import java.util.List;
import org.jdom.Element;

public interface RunConfiguration extends RunProfile, Cloneable {
  ConfigurationFactory getFactory();
  default ConfigurationType getType() { ConfigurationFactory f = getFactory(); return f == null ? UnknownConfigurationType.getInstance() : f.getType(); }
  void setName(String name);
  Project getProject();
  SettingsEditor<? extends RunConfiguration> getConfigurationEditor();
  default void checkConfiguration() throws RuntimeConfigurationException { }
  default void readExternal(Element element) { }
  default void writeExternal(Element element) { }
  default List<BeforeRunTask<?>> getBeforeRunTasks() { return List.of(); }
  default void setBeforeRunTasks(List<BeforeRunTask<?>> tasks) { }
  RunConfiguration clone();
}
