// Stand-in for the host platform's fold region contract.
package com.intellij.openapi.editor;

public interface FoldRegion extends RangeMarker {
  boolean isExpanded();
  void setExpanded(boolean expanded);
  String getPlaceholderText();
  Editor getEditor();
  FoldingGroup getGroup();
  boolean shouldNeverExpand();
}
