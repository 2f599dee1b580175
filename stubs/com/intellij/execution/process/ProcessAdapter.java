// Stand-in for the host platform's empty process listener.
package com.intellij.execution.process;

import com.intellij.openapi.util.Key;

public abstract class ProcessAdapter implements ProcessListener {
  @Override public void startNotified(ProcessEvent event) {}
  @Override public void processTerminated(ProcessEvent event) {}
  @Override public void processWillTerminate(ProcessEvent event, boolean willBeDestroyed) {}
  @Override public void onTextAvailable(ProcessEvent event, Key outputType) {}
}
