// Stand-in for the host platform's message bundle of the settings dialog.
package com.intellij.openapi.options;

import java.util.Map;

public class OptionsBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "configurable.default.project.tooltip", "For new projects",
    "configurable.current.project.tooltip", "For current project");

  public static String message(String key, Object... params) {
    String text = MESSAGES.getOrDefault(key, key);
    return params.length == 0 ? text : java.text.MessageFormat.format(text, params);
  }
}
