// Stand-in for the host platform's usage presentation: text chunks, plain text, icon and tooltip.
package com.intellij.usages;

import javax.swing.Icon;

public interface UsagePresentation {
  TextChunk[] getText();
  String getPlainText();
  Icon getIcon();
  String getTooltipText();
}
