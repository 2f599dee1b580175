// Stand-in for the host platform's Run executor.
package com.intellij.execution.executors;

import com.intellij.execution.Executor;
import javax.swing.Icon;

public class DefaultRunExecutor extends Executor {
  public static final String EXECUTOR_ID = "Run";
  private static final DefaultRunExecutor INSTANCE = new DefaultRunExecutor();

  public static Executor getRunExecutorInstance() { return INSTANCE; }

  @Override public String getToolWindowId() { return "Run"; }
  /**
   * This stub gives no icons, while the platform's Run executor has them.
   */
  @Override public Icon getToolWindowIcon() { return null; }
  @Override public Icon getIcon() { return null; }
  @Override public Icon getDisabledIcon() { return null; }
  @Override public String getDescription() { return "Run selected configuration"; }
  @Override public String getActionName() { return "Run"; }
  @Override public String getId() { return EXECUTOR_ID; }
  @Override public String getStartActionText() { return "Run"; }
  @Override public String getContextActionId() { return "RunClass"; }
  @Override public String getHelpId() { return null; }
}
