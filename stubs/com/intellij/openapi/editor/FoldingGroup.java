// Stand-in for the host platform's fold region group.
package com.intellij.openapi.editor;

public class FoldingGroup {
  private final String debugName;
  private FoldingGroup(String debugName) { this.debugName = debugName; }
  public static FoldingGroup newGroup(String debugName) { return new FoldingGroup(debugName); }
  public String toString() { return debugName; }
}
