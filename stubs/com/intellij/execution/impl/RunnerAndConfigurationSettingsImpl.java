// Stand-in for the host platform's stored run configuration entry, saved as a <configuration> element.
package com.intellij.execution.impl;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.RunConfiguration;
import org.jdom.Element;

public class RunnerAndConfigurationSettingsImpl implements RunnerAndConfigurationSettings {
  private final RunConfiguration myConfiguration;
  private final boolean myTemplate;
  private boolean myTemporary, myShared, mySingleton, myEditBeforeRun;

  public RunnerAndConfigurationSettingsImpl(RunConfiguration configuration, boolean isTemplate) {
    myConfiguration = configuration;
    myTemplate = isTemplate;
    mySingleton = configuration.getFactory() != null && configuration.getFactory().isConfigurationSingletonByDefault();
  }

  @Override public RunConfiguration getConfiguration() { return myConfiguration; }
  @Override public ConfigurationFactory getFactory() { return myConfiguration.getFactory(); }
  @Override public boolean isTemplate() { return myTemplate; }
  @Override public boolean isTemporary() { return myTemporary; }
  @Override public void setTemporary(boolean temporary) { myTemporary = temporary; }
  @Override public boolean isShared() { return myShared; }
  @Override public void setShared(boolean shared) { myShared = shared; }
  @Override public boolean isSingleton() { return mySingleton; }
  @Override public void setSingleton(boolean singleton) { mySingleton = singleton; }
  @Override public boolean isEditBeforeRun() { return myEditBeforeRun; }
  @Override public void setEditBeforeRun(boolean edit) { myEditBeforeRun = edit; }

  /**
   * The edit-before-run flag is neither written nor read in this stub, so it comes back false
   * after a reload; the platform saves it with the entry.
   */
  public Element writeExternal() {
    Element element = new Element("configuration");
    element.setAttribute("name", getName());
    element.setAttribute("type", getType().getId());
    element.setAttribute("factoryName", getFactory().getName());
    if (myTemporary) element.setAttribute("temporary", "true");
    element.setAttribute("singleton", String.valueOf(mySingleton));
    myConfiguration.writeExternal(element);
    return element;
  }

  public void readExternal(Element element) {
    myTemporary = "true".equals(element.getAttributeValue("temporary"));
    mySingleton = "true".equals(element.getAttributeValue("singleton"));
    myConfiguration.readExternal(element);
  }

  @Override public String toString() { return getName(); }
}
