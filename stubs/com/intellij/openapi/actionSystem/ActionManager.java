// Stand-in for the host platform's action registry.
package com.intellij.openapi.actionSystem;

import com.intellij.openapi.Disposable;
import com.intellij.openapi.actionSystem.ex.AnActionListener;
import com.intellij.openapi.application.ApplicationManager;

import javax.swing.JComponent;
import java.awt.Component;
import java.awt.event.InputEvent;

public abstract class ActionManager {
  public static ActionManager getInstance() { return ApplicationManager.getApplication().getComponent(ActionManager.class); }

  public abstract AnAction getAction(String actionId);

  public abstract AnAction getActionOrStub(String actionId);

  public abstract String getId(AnAction action);

  public abstract void registerAction(String actionId, AnAction action);

  public abstract void registerAction(String actionId, AnAction action, Object pluginId);

  public abstract void unregisterAction(String actionId);

  public abstract String[] getActionIds(String idPrefix);

  public abstract boolean isGroup(String actionId);

  public abstract ActionToolbar createActionToolbar(String place, ActionGroup group, boolean horizontal);

  public abstract ActionPopupMenu createActionPopupMenu(String place, ActionGroup group);

  public abstract void addAnActionListener(AnActionListener listener);

  public abstract void addAnActionListener(AnActionListener listener, Disposable parentDisposable);

  public abstract void removeAnActionListener(AnActionListener listener);

  public abstract void fireBeforeActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event);

  public abstract void fireAfterActionPerformed(AnAction action, DataContext dataContext, AnActionEvent event);

  public abstract boolean tryToExecute(AnAction action, InputEvent inputEvent, Component contextComponent, String place, boolean now);

  public abstract JComponent createButtonToolbar(String actionPlace, ActionGroup messageActionGroup);
}
