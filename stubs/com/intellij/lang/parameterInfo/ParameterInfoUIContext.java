// Stand-in for the host platform's context that draws one signature of a parameter info hint.
package com.intellij.lang.parameterInfo;

import java.awt.Color;

public interface ParameterInfoUIContext {
  String setupUIComponentPresentation(String text, int highlightStartOffset, int highlightEndOffset,
                                      boolean isDisabled, boolean strikeout, boolean isDisabledBeforeHighlight, Color background);

  boolean isUIComponentEnabled();

  int getCurrentParameterIndex();

  Color getDefaultParameterColor();
}
