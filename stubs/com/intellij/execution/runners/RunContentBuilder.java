// Stand-in for the host platform's run content builder: adds a console's own actions to its tab.
package com.intellij.execution.runners;

import com.intellij.execution.ui.ConsoleView;
import com.intellij.execution.ui.ExecutionConsole;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.util.Key;
import com.intellij.ui.content.Content;

public class RunContentBuilder {
  /** The console actions (soft wraps, print, clear, ...) shown with a content. */
  public static final Key<DefaultActionGroup> CONSOLE_ACTIONS = Key.create("RunContentBuilder.ConsoleActions");

  public static void addAdditionalConsoleEditorActions(ExecutionConsole console, Content consoleContent) {
    DefaultActionGroup group = new DefaultActionGroup();
    if (console instanceof ConsoleView) for (AnAction action : ((ConsoleView)console).createConsoleActions()) group.add(action);
    consoleContent.putUserData(CONSOLE_ACTIONS, group);
  }
}
