// Stand-in for the host platform's Stop action: ends (or detaches from) the last shown run or debug session whose process still runs.
package com.intellij.execution.actions;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;
import com.intellij.openapi.actionSystem.AnAction;
import com.intellij.openapi.actionSystem.AnActionEvent;
import com.intellij.openapi.project.Project;
import com.intellij.xdebugger.XDebugSession;
import com.intellij.xdebugger.XDebuggerManager;
import java.util.List;

public class StopAction extends AnAction {
  private static RunContentDescriptor running(Project project) {
    if (project == null) return null;
    List<RunContentDescriptor> descriptors = RunContentManager.getInstance(project).getAllDescriptors();
    for (int i = descriptors.size() - 1; i >= 0; i--) {
      ProcessHandler handler = descriptors.get(i).getProcessHandler();
      if (handler != null && !handler.isProcessTerminated()) return descriptors.get(i);
    }
    return null;
  }

  @Override public void update(AnActionEvent e) { e.getPresentation().setEnabled(running(e.getProject()) != null); }

  @Override
  public void actionPerformed(AnActionEvent e) {
    RunContentDescriptor descriptor = running(e.getProject());
    if (descriptor != null) stop(e.getProject(), descriptor);
  }

  /** Ends the descriptor's debug session, else its process. */
  public static void stop(Project project, RunContentDescriptor descriptor) {
    for (XDebugSession session : XDebuggerManager.getInstance(project).getDebugSessions()) {
      if (session.getRunContentDescriptor() == descriptor) {
        session.stop();
        return;
      }
    }
    stopProcess(descriptor.getProcessHandler());
  }

  /** Detaches from a process that was attached to (its handler's default), else ends it. */
  public static void stopProcess(ProcessHandler handler) {
    if (handler.detachIsDefault()) handler.detachProcess(); else handler.destroyProcess();
  }
}
