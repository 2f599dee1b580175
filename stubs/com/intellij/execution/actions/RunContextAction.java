// Stand-in for the host platform's context action of an executor: runs the configuration that the registered producers make of the selection.
package com.intellij.execution.actions;

import com.intellij.execution.Executor;
import com.intellij.execution.ProgramRunnerUtil;
import com.intellij.execution.RunManager;
import com.intellij.execution.RunnerAndConfigurationSettings;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import java.util.List;

public class RunContextAction extends AnAction {
  private final Executor myExecutor;

  public RunContextAction(Executor executor) {
    super(executor.getStartActionText(), executor.getDescription(), executor.getIcon());
    myExecutor = executor;
  }

  /** The stored configuration made from this context, else a new one from the first producer that makes one. */
  private RunnerAndConfigurationSettings configuration(ConfigurationContext context) {
    RunnerAndConfigurationSettings existing = context.findExisting();
    if (existing != null) return existing;
    List<ConfigurationFromContext> made = context.getConfigurationsFromContext();
    // When several producers make a configuration, this stub takes the first one, whereas the
    // platform lets the user choose among them.
    return made.isEmpty() ? null : made.get(0).getConfigurationSettings();
  }

  @Override
  public void update(AnActionEvent e) {
    RunnerAndConfigurationSettings settings = e.getProject() == null ? null : configuration(ConfigurationContext.getFromContext(e.getDataContext()));
    boolean runnable = settings != null && ProgramRunnerUtil.getRunner(myExecutor.getId(), settings) != null;
    e.getPresentation().setEnabledAndVisible(runnable);
    if (runnable) e.getPresentation().setText(myExecutor.getStartActionText() + " '" + settings.getName() + "'");
  }

  @Override
  public void actionPerformed(AnActionEvent e) {
    if (e.getProject() == null) return;
    ConfigurationContext context = ConfigurationContext.getFromContext(e.getDataContext());
    RunnerAndConfigurationSettings settings = configuration(context);
    if (settings == null) return;
    RunManager manager = context.getRunManager();
    if (!manager.getAllSettings().contains(settings)) {
      settings.setTemporary(true);
      manager.addConfiguration(settings, false);
    }
    manager.setSelectedConfiguration(settings);
    ProgramRunnerUtil.executeConfiguration(e.getProject(), settings, myExecutor);
  }
}
