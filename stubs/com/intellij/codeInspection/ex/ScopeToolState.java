// Stand-in for the host platform's inspection state in one scope.
package com.intellij.codeInspection.ex;

public class ScopeToolState {
  private final InspectionToolWrapper<?, ?> tool;
  private boolean enabled;

  public ScopeToolState(InspectionToolWrapper<?, ?> tool, boolean enabled) { this.tool = tool; this.enabled = enabled; }

  public InspectionToolWrapper<?, ?> getTool() { return tool; }
  public boolean isEnabled() { return enabled; }
  public void setEnabled(boolean enabled) { this.enabled = enabled; }
}
