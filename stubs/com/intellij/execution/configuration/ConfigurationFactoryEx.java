// Stand-in for the host platform's typed run configuration factory.
package com.intellij.execution.configuration;

import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;

public abstract class ConfigurationFactoryEx<T extends RunConfiguration> extends ConfigurationFactory {
  protected ConfigurationFactoryEx(ConfigurationType type) { super(type); }

  public void onNewConfigurationCreated(T configuration) { }
}
