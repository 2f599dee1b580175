// Stand-in for the host platform's code style settings page provider (codeStyleSettingsProvider extension).
package com.intellij.psi.codeStyle;

import com.intellij.openapi.extensions.ExtensionPointName;
import com.intellij.openapi.options.Configurable;

/**
 * createCustomSettings gives null and a settings page is assumed unless overridden.
 */
public abstract class CodeStyleSettingsProvider {
  public static final ExtensionPointName<CodeStyleSettingsProvider> EXTENSION_POINT_NAME = ExtensionPointName.create("com.intellij.codeStyleSettingsProvider");

  public CustomCodeStyleSettings createCustomSettings(CodeStyleSettings settings) { return null; }

  public abstract Configurable createSettingsPage(CodeStyleSettings settings, CodeStyleSettings modelSettings);

  public String getConfigurableDisplayName() { return null; }

  public boolean hasSettingsPage() { return true; }
}
