// Stand-in for the host platform's run configuration made from a context.
package com.intellij.execution.actions;

import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.execution.configurations.RunConfiguration;
import com.intellij.psi.PsiElement;

public class ConfigurationFromContext {
  private final RunnerAndConfigurationSettings mySettings;
  private final PsiElement mySourceElement;

  public ConfigurationFromContext(RunnerAndConfigurationSettings settings, PsiElement sourceElement) {
    mySettings = settings;
    mySourceElement = sourceElement;
  }

  public RunnerAndConfigurationSettings getConfigurationSettings() { return mySettings; }
  public RunConfiguration getConfiguration() { return mySettings.getConfiguration(); }
  public PsiElement getSourceElement() { return mySourceElement; }
}
