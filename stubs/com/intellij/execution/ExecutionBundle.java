// Stand-in for the host platform's execution message bundle (the messages this code asks for).
package com.intellij.execution;

import java.text.MessageFormat;
import java.util.Map;

public class ExecutionBundle {
  private static final Map<String, String> MESSAGES = Map.of(
    "run.configuration.program.parameters", "Program arguments:",
    "run.configuration.working.directory.label", "Working directory:",
    "environment.variables.component.title", "Environment variables");

  public static String message(String key, Object... params) {
    String pattern = MESSAGES.get(key);
    return pattern == null ? "!" + key + "!" : MessageFormat.format(pattern, params);
  }
}
