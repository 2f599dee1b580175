// Stand-in for the host platform's soft-wrap model contract (the plain editor never wraps).
package com.intellij.openapi.editor;

import java.util.Collections;
import java.util.List;

public interface SoftWrapModel {
  default boolean isSoftWrappingEnabled() { return false; }
  default List<? extends SoftWrap> getSoftWrapsForLine(int documentLine) { return Collections.emptyList(); }
  default boolean isVisible(SoftWrap softWrap) { return false; }
  default boolean isInsideSoftWrap(VisualPosition position) { return false; }

  interface SoftWrap {
    int getStart();
    int getEnd();
    CharSequence getText();
  }
}
