// Stand-in for the host platform's run configuration check failure.
package com.intellij.execution.configurations;

import com.intellij.openapi.options.ConfigurationException;

public class RuntimeConfigurationException extends ConfigurationException {
  public RuntimeConfigurationException(String message) { super(message, "Run Configuration Error"); }
  public RuntimeConfigurationException(String message, String title) { super(message, title); }
}
