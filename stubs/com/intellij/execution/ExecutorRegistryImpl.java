// Stand-in for the host platform's executor registry: an application component that puts one action per executor into the "RunnerActions" group.
package com.intellij.execution;

import com.intellij.execution.executors.DefaultDebugExecutor;
import com.intellij.execution.executors.DefaultRunExecutor;
import com.intellij.openapi.actionSystem.ActionManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.actionSystem.DefaultActionGroup;
import com.intellij.openapi.components.ApplicationComponent;
import com.intellij.openapi.project.Project;
import java.util.ArrayList;
import java.util.List;

public class ExecutorRegistryImpl implements ApplicationComponent {
  public static final String RUNNERS_GROUP = "RunnerActions";
  private final ActionManager myActionManager;

  public ExecutorRegistryImpl(ActionManager actionManager) { myActionManager = actionManager; }

  public List<Executor> getRegisteredExecutors() {
    List<Executor> executors = new ArrayList<>(List.of(DefaultRunExecutor.getRunExecutorInstance(), DefaultDebugExecutor.getDebugExecutorInstance()));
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
    AnAction group = myActionManager.getAction(RUNNERS_GROUP);
    if (group == null) myActionManager.registerAction(RUNNERS_GROUP, group = new DefaultActionGroup(RUNNERS_GROUP, false));
    for (Executor executor : getRegisteredExecutors()) {
      if (myActionManager.getAction(executor.getId()) != null) continue;
      AnAction action = new ExecutorAction(executor);
      myActionManager.registerAction(executor.getId(), action);
      if (group instanceof DefaultActionGroup) ((DefaultActionGroup)group).add(action);
    }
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
      e.getPresentation().setEnabled(project != null && RunManager.getInstance(project).getSelectedConfiguration() != null);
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
