// Stand-in for the host platform's action listener.
package com.intellij.openapi.actionSystem.ex;

import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DataContext;

public interface AnActionListener {
  default void beforeActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event) { }

  default void afterActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event) { }

  default void beforeEditorTyping(char c, DataContext dataContext) { }

  abstract class Adapter implements AnActionListener {
  }
}
