// Stand-in for the host platform's per-editor settings contract.
package com.intellij.openapi.editor;

import com.intellij.openapi.project.Project;

public interface EditorSettings {
  int getTabSize(Project project);
  void setTabSize(int tabSize);
  boolean isUseTabCharacter(Project project);
  void setUseTabCharacter(boolean useTab);
  int getRightMargin(Project project);
  void setRightMargin(int rightMargin);
  boolean isUseSoftWraps();
  void setUseSoftWraps(boolean use);
  boolean isWhitespacesShown();
  void setWhitespacesShown(boolean shown);
  boolean isCaretRowShown();
  void setCaretRowShown(boolean shown);
  int getLineCursorWidth();
  boolean isVirtualSpace();
  void setVirtualSpace(boolean allow);
  boolean isLineNumbersShown();
  void setLineNumbersShown(boolean shown);
  boolean isFoldingOutlineShown();
  boolean isShowIntentionBulb();
  void setShowIntentionBulb(boolean show);
  void setFoldingOutlineShown(boolean shown);
  void setLineCursorWidth(int width);
  int getAdditionalLinesCount();
  void setAdditionalLinesCount(int count);
  int getAdditionalColumnsCount();
  void setAdditionalColumnsCount(int count);
  boolean isRightMarginShown();
  void setRightMarginShown(boolean shown);
  boolean isLineMarkerAreaShown();
  void setLineMarkerAreaShown(boolean shown);
  boolean isIndentGuidesShown();
  void setIndentGuidesShown(boolean shown);
  boolean isWheelFontChangeEnabled();
  void setWheelFontChangeEnabled(boolean enabled);
  boolean isAdditionalPageAtBottom();
  void setAdditionalPageAtBottom(boolean add);
}
