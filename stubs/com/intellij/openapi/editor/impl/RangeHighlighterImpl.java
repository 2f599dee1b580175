// Stand-in for the host platform's range highlighter: a tracked range with layer, attributes and gutter data.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.ex.RangeHighlighterEx;
import com.intellij.openapi.editor.markup.CustomHighlighterRenderer;
import com.intellij.openapi.editor.markup.GutterIconRenderer;
import com.intellij.openapi.editor.markup.HighlighterTargetArea;
import com.intellij.openapi.editor.markup.LineMarkerRenderer;
import com.intellij.openapi.editor.markup.TextAttributes;

import java.awt.Color;

public class RangeHighlighterImpl extends RangeMarkerImpl implements RangeHighlighterEx {
  private final MarkupModelImpl model;
  private final int layer;
  private final HighlighterTargetArea targetArea;
  private TextAttributes textAttributes;
  private Object errorStripeTooltip;
  private GutterIconRenderer gutterIconRenderer;
  private Color errorStripeMarkColor;
  private boolean thinErrorStripeMark, afterEndOfLine, visibleIfFolded;
  private CustomHighlighterRenderer customRenderer;
  private LineMarkerRenderer lineMarkerRenderer;

  RangeHighlighterImpl(MarkupModelImpl model, int start, int end, int layer, HighlighterTargetArea targetArea, TextAttributes textAttributes) {
    super((DocumentImpl)model.getDocument(), start, end);
    this.model = model; this.layer = layer; this.targetArea = targetArea; this.textAttributes = textAttributes;
  }

  public int getLayer() { return layer; }
  public HighlighterTargetArea getTargetArea() { return targetArea; }
  public TextAttributes getTextAttributes() { return textAttributes; }
  public void setTextAttributes(TextAttributes textAttributes) { this.textAttributes = textAttributes; changed(); }
  public Object getErrorStripeTooltip() { return errorStripeTooltip; }
  public void setErrorStripeTooltip(Object tooltipObject) { errorStripeTooltip = tooltipObject; }
  public GutterIconRenderer getGutterIconRenderer() { return gutterIconRenderer; }
  public void setGutterIconRenderer(GutterIconRenderer renderer) { gutterIconRenderer = renderer; changed(); }
  public Color getErrorStripeMarkColor() { return errorStripeMarkColor; }
  public void setErrorStripeMarkColor(Color color) { errorStripeMarkColor = color; changed(); }
  public boolean isThinErrorStripeMark() { return thinErrorStripeMark; }
  public void setThinErrorStripeMark(boolean value) { thinErrorStripeMark = value; }
  public CustomHighlighterRenderer getCustomRenderer() { return customRenderer; }
  public void setCustomRenderer(CustomHighlighterRenderer renderer) { customRenderer = renderer; changed(); }
  public LineMarkerRenderer getLineMarkerRenderer() { return lineMarkerRenderer; }
  public void setLineMarkerRenderer(LineMarkerRenderer renderer) { lineMarkerRenderer = renderer; changed(); }
  public boolean isAfterEndOfLine() { return afterEndOfLine; }
  public void setAfterEndOfLine(boolean value) { afterEndOfLine = value; }
  public boolean isVisibleIfFolded() { return visibleIfFolded; }
  public void setVisibleIfFolded(boolean value) { visibleIfFolded = value; }

  public void dispose() { model.removeHighlighter(this); }

  void disposeMarker() { super.dispose(); }

  /**
   * Fires with both flags true even when a setter stores the value it already held, while the
   * platform's setters fire only when the value differs and set the flags by what changed.
   */
  private void changed() { if (!model.inBatch(this)) model.fireAttributesChanged(this, true, true); }

  public String toString() {
    return "RangeHighlighter[" + getStartOffset() + "," + getEndOffset() + ", layer=" + layer + ", " + textAttributes + (isValid() ? "" : ", invalid") + "]";
  }
}
