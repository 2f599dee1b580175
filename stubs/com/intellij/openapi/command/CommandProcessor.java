// Stand-in for the host platform's command processor: runs named commands one inside another.
package com.intellij.openapi.command;

import com.intellij.openapi.project.Project;

public class CommandProcessor {
  private static final CommandProcessor instance = new CommandProcessorEx();
  private Runnable currentCommand;
  private String currentCommandName;
  private boolean currentGlobal;

  public static CommandProcessor getInstance() { return instance; }

  /**
   * Project and groupId are ignored and no command listeners are told, unlike the platform.
   */
  public void executeCommand(Project project, Runnable command, String name, Object groupId) {
    if (currentCommand != null) { command.run(); return; }
    currentCommand = command;
    currentCommandName = name;
    try { command.run(); }
    finally { currentCommand = null; currentCommandName = null; currentGlobal = false; }
  }

  public Runnable getCurrentCommand() { return currentCommand; }
  public String getCurrentCommandName() { return currentCommandName; }
  public void markCurrentCommandAsGlobal(Project project) { if (currentCommand != null) currentGlobal = true; }
  public boolean isCurrentCommandGlobal() { return currentGlobal; }
}
