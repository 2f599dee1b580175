// Stand-in for the host platform's console view.
package com.intellij.execution.ui;

import com.intellij.execution.filters.Filter;
import com.intellij.execution.filters.HyperlinkInfo;
import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.actionSystem.AnAction;

public interface ConsoleView extends ExecutionConsole {
  void print(String text, ConsoleViewContentType contentType);
  void clear();
  void scrollTo(int offset);
  void attachToProcess(ProcessHandler processHandler);
  void setOutputPaused(boolean value);
  boolean isOutputPaused();
  boolean hasDeferredOutput();
  void performWhenNoDeferredOutput(Runnable runnable);
  void setHelpId(String helpId);
  void addMessageFilter(Filter filter);
  void printHyperlink(String hyperlinkText, HyperlinkInfo info);
  int getContentSize();
  boolean canPause();
  AnAction[] createConsoleActions();
  void allowHeavyFilters();
}
