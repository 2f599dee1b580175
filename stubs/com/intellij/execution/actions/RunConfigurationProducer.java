// Stand-in for the host platform's run configuration producer, registered as extension "runConfigurationProducer".
package com.intellij.execution.actions;

import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.ConfigurationFactory;
import com.intellij.execution.configurations.ConfigurationType;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;

public abstract class RunConfigurationProducer<T extends RunConfiguration> {
  public static final ExtensionPointName<RunConfigurationProducer<?>> EP_NAME = ExtensionPointName.create("com.intellij.runConfigurationProducer");

  private final ConfigurationFactory myConfigurationFactory;

  protected RunConfigurationProducer(ConfigurationFactory configurationFactory) { myConfigurationFactory = configurationFactory; }
  protected RunConfigurationProducer(ConfigurationType configurationType) { this(configurationType.getConfigurationFactories()[0]); }

  public ConfigurationFactory getConfigurationFactory() { return myConfigurationFactory; }
  public ConfigurationType getConfigurationType() { return myConfigurationFactory.getType(); }

  protected abstract boolean setupConfigurationFromContext(T configuration, ConfigurationContext context, Ref<PsiElement> sourceElement);
  public abstract boolean isConfigurationFromContext(T configuration, ConfigurationContext context);
  public boolean isPreferredConfiguration(ConfigurationFromContext self, ConfigurationFromContext other) { return true; }

  @SuppressWarnings("unchecked")
  public ConfigurationFromContext createConfigurationFromContext(ConfigurationContext context) {
    RunnerAndConfigurationSettings settings = RunManager.getInstance(context.getProject()).createConfiguration("", myConfigurationFactory);
    Ref<PsiElement> ref = new Ref<>();
    if (!setupConfigurationFromContext((T)settings.getConfiguration(), context, ref)) return null;
    return new ConfigurationFromContext(settings, ref.get());
  }

  @SuppressWarnings("unchecked")
  public RunnerAndConfigurationSettings findExistingConfiguration(ConfigurationContext context) {
    for (RunnerAndConfigurationSettings s : RunManager.getInstance(context.getProject()).getConfigurationSettingsList(getConfigurationType())) {
      if (isConfigurationFromContext((T)s.getConfiguration(), context)) return s;
    }
    return null;
  }
}
