// Stand-in for the host platform's run content manager step: show the descriptor, report it, start the process.
package com.intellij.execution.runners;

import com.intellij.execution.ui.RunContentDescriptor;
import com.intellij.execution.ui.RunContentManager;

final class RunContentStarter {
  static void started(ExecutionEnvironment environment, ProgramRunner.Callback callback, RunContentDescriptor descriptor) {
    if (descriptor == null) return;
    RunContentManager.getInstance(environment.getProject()).showRunContent(environment.getExecutor(), descriptor);
    if (callback != null) callback.processStarted(descriptor);
    if (environment.getCallback() != null) environment.getCallback().processStarted(descriptor);
    if (descriptor.getProcessHandler() != null && !descriptor.getProcessHandler().isStartNotified()) descriptor.getProcessHandler().startNotify();
  }
}
