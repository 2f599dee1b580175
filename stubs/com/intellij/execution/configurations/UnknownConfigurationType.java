// Stand-in for the host platform's configuration type for configurations of unknown kind.
package com.intellij.execution.configurations;

import com.intellij.openapi.project.Project;
import javax.swing.Icon;

public class UnknownConfigurationType implements ConfigurationType {
  private static final UnknownConfigurationType INSTANCE = new UnknownConfigurationType();
  private final ConfigurationFactory myFactory = new ConfigurationFactory(this) {
    @Override public RunConfiguration createTemplateConfiguration(Project project) { return new UnknownRunConfiguration(this, project); }
  };

  public static UnknownConfigurationType getInstance() { return INSTANCE; }

  @Override public String getDisplayName() { return "Unknown"; }
  @Override public String getConfigurationTypeDescription() { return "Configuration which cannot be loaded due to some reasons"; }
  /**
   * Null in this stub; the platform's unknown configuration type has an icon.
   */
  @Override public Icon getIcon() { return null; }
  @Override public String getId() { return "#org.jetbrains.idea.devkit.run.UnknownConfigurationType"; }
  @Override public ConfigurationFactory[] getConfigurationFactories() { return new ConfigurationFactory[]{myFactory}; }
}
