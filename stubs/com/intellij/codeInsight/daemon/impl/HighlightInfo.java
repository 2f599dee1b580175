// Stand-in for the host platform's highlight info: a range with severity, description and tooltip.
package com.intellij.codeInsight.daemon.impl;

import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.Segment;

public class HighlightInfo implements Segment {
  public final TextAttributes forcedTextAttributes;
  public final TextAttributesKey forcedTextAttributesKey;
  public final HighlightInfoType type;
  public final int startOffset;
  public final int endOffset;
  private String description;
  private String toolTip;
  private final HighlightSeverity severity;
  private final boolean afterEndOfLine;
  private final boolean needsUpdateOnTyping;

  protected HighlightInfo(TextAttributes forcedTextAttributes, TextAttributesKey forcedTextAttributesKey, HighlightInfoType type,
                          int startOffset, int endOffset, String escapedDescription, String escapedToolTip,
                          HighlightSeverity severity, boolean afterEndOfLine, Boolean needsUpdateOnTyping) {
    this.forcedTextAttributes = forcedTextAttributes;
    this.forcedTextAttributesKey = forcedTextAttributesKey;
    this.type = type;
    this.startOffset = startOffset;
    this.endOffset = endOffset;
    this.description = escapedDescription;
    this.toolTip = escapedToolTip;
    this.severity = severity;
    this.afterEndOfLine = afterEndOfLine;
    // A null flag becomes false here, while the platform then decides from the type and otherwise
    // updates on typing.
    this.needsUpdateOnTyping = needsUpdateOnTyping != null && needsUpdateOnTyping;
  }

  public int getStartOffset() { return startOffset; }
  public int getEndOffset() { return endOffset; }
  public HighlightSeverity getSeverity() { return severity; }
  public HighlightInfoType getType() { return type; }
  public String getDescription() { return description; }
  public void setDescription(String description) { this.description = description; }
  public String getToolTip() { return toolTip; }
  public void setToolTip(String toolTip) { this.toolTip = toolTip; }
  public boolean isAfterEndOfLine() { return afterEndOfLine; }
  public boolean needUpdateOnTyping() { return needsUpdateOnTyping; }
  public String toString() { return "HighlightInfo(" + startOffset + "," + endOffset + ", " + severity + ", " + description + ")"; }
}
