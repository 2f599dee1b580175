// Stand-in for the host platform's execution target.
package com.intellij.execution;

import javax.swing.Icon;

public abstract class ExecutionTarget {
  public abstract String getId();
  public abstract String getDisplayName();
  public abstract Icon getIcon();
}
