// Stand-in for the host platform's executor registry: an application component that puts one action per executor into the "RunnerActions" group and one context action per executor into the "RunContextGroup" group.
package com.intellij.execution;

import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.actions.RunContextAction;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.actionSystem.EmptyAction;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;

public class ExecutorRegistryImpl implements ApplicationComponent {
  public static final String RUNNERS_GROUP = "RunnerActions";
  public static final String RUN_CONTEXT_GROUP = "RunContextGroup";
  private final ActionManager myActionManager;

  public ExecutorRegistryImpl(ActionManager actionManager) { myActionManager = actionManager; }

  public List<Executor> getRegisteredExecutors() {
    List<Executor> executors = new ArrayList<>(List.of(DefaultRunExecutor.getRunExecutorInstance(), DefaultDebugExecutor.getDebugExecutorInstance()));
    // Run and Debug come first and any extension reusing their id is dropped; the platform takes
    // the executors straight from the extension list.
    for (Executor e : Executor.EXECUTOR_EXTENSION_NAME.getExtensions()) if (getExecutorById(executors, e.getId()) == null) executors.add(e);
    return executors;
  }

  public Executor getExecutorById(String executorId) { return getExecutorById(getRegisteredExecutors(), executorId); }

  private static Executor getExecutorById(List<Executor> executors, String id) {
    for (Executor e : executors) if (e.getId().equals(id)) return e;
    return null;
  }

  @Override
  public void initComponent() {
    for (Executor executor : getRegisteredExecutors()) {
      register(executor.getId(), new ExecutorAction(executor), RUNNERS_GROUP);
      register(executor.getContextActionId(), new RunContextAction(executor), RUN_CONTEXT_GROUP);
    }
  }

  /** Registers the action under the id, in the place (and with the shortcut) of a placeholder registered there, and adds it to the group. */
  private void register(String id, AnAction action, String groupId) {
    AnAction placeholder = myActionManager.getAction(id);
    // An existing action that is no placeholder is kept and left out of the group here; the
    // platform adds the existing action to the group.
    if (placeholder != null && !(placeholder instanceof EmptyAction)) return;
    if (placeholder != null) {
      action.copyShortcutFrom(placeholder);
      myActionManager.unregisterAction(id);
    }
    myActionManager.registerAction(id, action);
    AnAction group = myActionManager.getAction(groupId);
    if (group == null) myActionManager.registerAction(groupId, group = new DefaultActionGroup(groupId, false));
    if (group instanceof DefaultActionGroup) ((DefaultActionGroup)group).add(action);
  }

  /** Starts the project's selected run configuration with one executor. */
  private static class ExecutorAction extends AnAction {
    private final Executor myExecutor;

    ExecutorAction(Executor executor) {
      super(executor.getStartActionText(), executor.getDescription(), executor.getIcon());
      myExecutor = executor;
    }

    @Override
    public void update(AnActionEvent e) {
      Project project = e.getProject();
      RunnerAndConfigurationSettings settings = project == null ? null : RunManager.getInstance(project).getSelectedConfiguration();
      e.getPresentation().setEnabled(settings != null);
      e.getPresentation().setText(myExecutor.getStartActionText() + (settings == null ? "" : " '" + settings.getName() + "'"));
    }

    @Override
    public void actionPerformed(AnActionEvent e) {
      Project project = e.getProject();
      if (project == null) return;
      RunnerAndConfigurationSettings settings = RunManager.getInstance(project).getSelectedConfiguration();
      if (settings != null) ProgramRunnerUtil.executeConfiguration(project, settings, myExecutor);
    }
  }
}
