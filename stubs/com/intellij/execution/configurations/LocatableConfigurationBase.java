// Stand-in for the host platform's locatable run configuration base.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;

public abstract class LocatableConfigurationBase extends RunConfigurationBase implements LocatableConfiguration {
  protected LocatableConfigurationBase(Project project, ConfigurationFactory factory, String name) { super(project, factory, name); }
}
