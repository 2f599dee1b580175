// Stand-in for the host platform's description of one run's content: console, process and component.
package com.intellij.execution.ui;

import com.intellij.execution.process.ProcessHandler;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.util.UserDataHolderBase;
import javax.swing.Icon;
import javax.swing.JComponent;

public class RunContentDescriptor extends UserDataHolderBase implements Disposable {
  private final ExecutionConsole myExecutionConsole;
  private ProcessHandler myProcessHandler;
  private final JComponent myComponent;
  private final String myDisplayName;
  private final Icon myIcon;

  public RunContentDescriptor(ExecutionConsole executionConsole, ProcessHandler processHandler, JComponent component, String displayName, Icon icon) {
    myExecutionConsole = executionConsole;
    myProcessHandler = processHandler;
    myComponent = component;
    myDisplayName = displayName;
    myIcon = icon;
  }

  public RunContentDescriptor(ExecutionConsole executionConsole, ProcessHandler processHandler, JComponent component, String displayName) {
    this(executionConsole, processHandler, component, displayName, null);
  }

  public ExecutionConsole getExecutionConsole() { return myExecutionConsole; }
  public ProcessHandler getProcessHandler() { return myProcessHandler; }
  public void setProcessHandler(ProcessHandler processHandler) { myProcessHandler = processHandler; }
  public JComponent getComponent() { return myComponent; }
  public String getDisplayName() { return myDisplayName; }
  public Icon getIcon() { return myIcon; }

  @Override public void dispose() { if (myExecutionConsole != null) myExecutionConsole.dispose(); }
}
