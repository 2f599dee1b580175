// Stand-in for the host platform's inspection wrapper: names and the wrapped tool.
package com.intellij.codeInspection.ex;

public abstract class InspectionToolWrapper<T, E> {
  protected final T myTool;

  protected InspectionToolWrapper(T tool) { myTool = tool; }

  public T getTool() { return myTool; }
  public abstract String getShortName();
  public abstract String getDisplayName();
  public abstract String getID();
  public String toString() { return getShortName(); }
}
