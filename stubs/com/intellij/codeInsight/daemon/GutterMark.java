// Stand-in for the host platform's gutter mark contract.
package com.intellij.codeInsight.daemon;

import javax.swing.Icon;

public interface GutterMark {
  Icon getIcon();
  default String getTooltipText() { return null; }
}
