// Stand-in for the host platform's context (selection, project) a run configuration is made from.
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;

public class ConfigurationContext {
  private final DataContext myDataContext;

  public ConfigurationContext(DataContext dataContext) { myDataContext = dataContext; }

  public static ConfigurationContext getFromContext(DataContext dataContext) { return new ConfigurationContext(dataContext); }

  public DataContext getDataContext() { return myDataContext; }
  public Project getProject() { return CommonDataKeys.PROJECT.getData(myDataContext); }
  public RunManager getRunManager() { return RunManager.getInstance(getProject()); }

  /** Configurations made by the registered producers for this context. */
  public List<ConfigurationFromContext> getConfigurationsFromContext() {
    List<ConfigurationFromContext> result = new ArrayList<>();
    for (RunConfigurationProducer<?> producer : RunConfigurationProducer.EP_NAME.getExtensions()) {
      ConfigurationFromContext c = producer.createConfigurationFromContext(this);
      if (c != null) result.add(c);
    }
    return result;
  }

  /** The stored configuration that some producer recognises as made from this context. */
  public RunnerAndConfigurationSettings findExisting() {
    for (RunConfigurationProducer<?> producer : RunConfigurationProducer.EP_NAME.getExtensions()) {
      RunnerAndConfigurationSettings s = producer.findExistingConfiguration(this);
      if (s != null) return s;
    }
    return null;
  }
}
