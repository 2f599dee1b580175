// Stand-in for the host platform's settings validation failure.
package com.intellij.openapi.options;

/**
 * Unlike the platform's class, this stub has no quick-fix or HTML message support.
 */
public class ConfigurationException extends Exception {
  private String myTitle = "Cannot Save Settings";

  public ConfigurationException(String message) { super(message); }
  public ConfigurationException(String message, String title) { super(message); myTitle = title; }
  public ConfigurationException(String message, Throwable cause, String title) { super(message, cause); myTitle = title; }

  public String getTitle() { return myTitle; }
}
