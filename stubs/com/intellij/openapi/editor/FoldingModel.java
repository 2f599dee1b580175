// Stand-in for the host platform's folding model contract.
package com.intellij.openapi.editor;

public interface FoldingModel {
  FoldRegion addFoldRegion(int startOffset, int endOffset, String placeholderText);
  FoldRegion createFoldRegion(int startOffset, int endOffset, String placeholder, FoldingGroup group, boolean neverExpands);
  void removeFoldRegion(FoldRegion region);
  FoldRegion[] getAllFoldRegions();
  FoldRegion getFoldRegion(int startOffset, int endOffset);
  FoldRegion getCollapsedRegionAtOffset(int offset);
  boolean isOffsetCollapsed(int offset);
  void runBatchFoldingOperation(Runnable operation);
  void runBatchFoldingOperationDoNotCollapseCaret(Runnable operation);
}
