// Stand-in for the host platform's run manager: a project component keeping the run configurations, saved as workspace state.
package com.intellij.execution.impl;

import com.intellij.execution.BeforeRunTask;
import com.intellij.execution.BeforeRunTaskProvider;
import com.intellij.execution.RunManagerEx;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.ConfigurationTypeUtil;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.components.PersistentStateComponent;
import com.intellij.openapi.components.State;
import com.intellij.openapi.components.Storage;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.jdom.Element;

@State(name = "RunManager", storages = @Storage("workspace.xml"))
public class RunManagerImpl extends RunManagerEx implements PersistentStateComponent<Element> {
  private final Project myProject;
  private final List<RunnerAndConfigurationSettings> mySettings = new CopyOnWriteArrayList<>();
  private final Map<ConfigurationFactory, RunnerAndConfigurationSettings> myTemplates = new HashMap<>();
  private RunnerAndConfigurationSettings mySelected;

  public RunManagerImpl(Project project) { myProject = project; }

  public static RunManagerImpl getInstanceImpl(Project project) { return (RunManagerImpl)getInstance(project); }

  @Override public List<RunConfiguration> getAllConfigurationsList() {
    List<RunConfiguration> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings s : mySettings) result.add(s.getConfiguration());
    return result;
  }

  @Override public List<RunnerAndConfigurationSettings> getAllSettings() { return new ArrayList<>(mySettings); }

  @Override public List<RunnerAndConfigurationSettings> getConfigurationSettingsList(ConfigurationType type) {
    List<RunnerAndConfigurationSettings> result = new ArrayList<>();
    for (RunnerAndConfigurationSettings s : mySettings) if (s.getType().getId().equals(type.getId())) result.add(s);
    return result;
  }

  @Override public RunnerAndConfigurationSettings getSelectedConfiguration() { return mySelected; }
  @Override public void setSelectedConfiguration(RunnerAndConfigurationSettings configuration) { mySelected = configuration; }

  @Override public synchronized RunnerAndConfigurationSettings getConfigurationTemplate(ConfigurationFactory factory) {
    return myTemplates.computeIfAbsent(factory, f -> new RunnerAndConfigurationSettingsImpl(withDefaultBeforeRunTasks(f, f.createTemplateConfiguration(myProject)), true));
  }

  /** Gives a configuration without before-run tasks the tasks its factory switches on among those the registered providers make. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  private RunConfiguration withDefaultBeforeRunTasks(ConfigurationFactory factory, RunConfiguration configuration) {
    if (!configuration.getBeforeRunTasks().isEmpty()) return configuration;
    List<BeforeRunTask<?>> tasks = new ArrayList<>();
    for (BeforeRunTaskProvider provider : BeforeRunTaskProvider.EXTENSION_POINT_NAME.getExtensions(myProject)) {
      BeforeRunTask task = provider.createTask(configuration);
      if (task == null) continue;
      factory.configureBeforeRunTaskDefaults(provider.getId(), task);
      if (task.isEnabled()) tasks.add(task);
    }
    if (!tasks.isEmpty()) configuration.setBeforeRunTasks(tasks);
    return configuration;
  }

  @Override public RunnerAndConfigurationSettings createConfiguration(String name, ConfigurationFactory factory) {
    RunConfiguration configuration = factory.createConfiguration(name, getConfigurationTemplate(factory).getConfiguration());
    return new RunnerAndConfigurationSettingsImpl(withDefaultBeforeRunTasks(factory, configuration), false);
  }

  @Override public RunnerAndConfigurationSettings createConfiguration(RunConfiguration runConfiguration, ConfigurationFactory factory) {
    return new RunnerAndConfigurationSettingsImpl(withDefaultBeforeRunTasks(factory, runConfiguration), false);
  }

  @Override public void addConfiguration(RunnerAndConfigurationSettings settings, boolean isShared) {
    settings.setShared(isShared);
    if (!mySettings.contains(settings)) mySettings.add(settings);
    if (mySelected == null) mySelected = settings;
  }

  @Override public void removeConfiguration(RunnerAndConfigurationSettings settings) {
    mySettings.remove(settings);
    if (mySelected == settings) mySelected = mySettings.isEmpty() ? null : mySettings.get(0);
  }

  @Override public void shareConfiguration(RunnerAndConfigurationSettings settings, boolean shareConfiguration) { settings.setShared(shareConfiguration); }

  @Override public RunnerAndConfigurationSettings findConfigurationByName(String name) {
    for (RunnerAndConfigurationSettings s : mySettings) if (s.getName().equals(name)) return s;
    return null;
  }

  @Override public RunnerAndConfigurationSettings findConfigurationByTypeAndName(String typeId, String name) {
    for (RunnerAndConfigurationSettings s : mySettings) if (s.getType().getId().equals(typeId) && s.getName().equals(name)) return s;
    return null;
  }

  @Override public Element getState() {
    Element state = new Element("state");
    for (RunnerAndConfigurationSettings s : mySettings) {
      Element element = ((RunnerAndConfigurationSettingsImpl)s).writeExternal();
      if (s.isShared()) element.setAttribute("shared", "true");
      state.addContent(element);
    }
    if (mySelected != null) state.setAttribute("selected", mySelected.getType().getId() + "." + mySelected.getName());
    return state;
  }

  @Override public void loadState(Element state) {
    mySettings.clear();
    mySelected = null;
    for (Object o : state.getChildren("configuration")) {
      Element element = (Element)o;
      ConfigurationType type = ConfigurationTypeUtil.findConfigurationType(element.getAttributeValue("type"));
      // Entries whose type is not registered are dropped here and so are lost on the next save;
      // the platform keeps them as configurations of an unknown type.
      if (type == null) continue;
      ConfigurationFactory factory = type.getConfigurationFactories()[0];
      for (ConfigurationFactory f : type.getConfigurationFactories()) if (f.getName().equals(element.getAttributeValue("factoryName"))) factory = f;
      RunnerAndConfigurationSettingsImpl settings = (RunnerAndConfigurationSettingsImpl)createConfiguration(element.getAttributeValue("name"), factory);
      settings.readExternal(element);
      mySettings.add(settings);
      if ((type.getId() + "." + settings.getName()).equals(state.getAttributeValue("selected"))) mySelected = settings;
    }
  }
}
