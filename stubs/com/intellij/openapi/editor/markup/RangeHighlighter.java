// Stand-in for the host platform's range highlighter contract.
package com.intellij.openapi.editor.markup;

import com.intellij.openapi.editor.RangeMarker;

import java.awt.Color;

public interface RangeHighlighter extends RangeMarker {
  int getLayer();
  HighlighterTargetArea getTargetArea();
  TextAttributes getTextAttributes();
  Object getErrorStripeTooltip();
  void setErrorStripeTooltip(Object tooltipObject);
  GutterIconRenderer getGutterIconRenderer();
  void setGutterIconRenderer(GutterIconRenderer renderer);
  Color getErrorStripeMarkColor();
  void setErrorStripeMarkColor(Color color);
  boolean isThinErrorStripeMark();
  void setThinErrorStripeMark(boolean value);
  CustomHighlighterRenderer getCustomRenderer();
  void setCustomRenderer(CustomHighlighterRenderer renderer);
  LineMarkerRenderer getLineMarkerRenderer();
  void setLineMarkerRenderer(LineMarkerRenderer renderer);
}
