// Stand-in for the host platform's range marker: a range that follows document edits.
package com.intellij.openapi.editor.impl;

import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.RangeMarker;
import com.intellij.openapi.util.UserDataHolderBase;

public class RangeMarkerImpl extends UserDataHolderBase implements RangeMarker {
  private final DocumentImpl document;
  private int start, end;
  private boolean valid = true;
  private boolean greedyLeft, greedyRight;

  RangeMarkerImpl(DocumentImpl document, int start, int end) {
    if (start < 0 || end > document.getTextLength() || start > end)
      throw new IllegalArgumentException("Wrong range [" + start + "," + end + "), length: " + document.getTextLength());
    this.document = document; this.start = start; this.end = end;
    document.addMarker(this);
  }

  void shift(int offset, int oldLength, int newLength) {
    int oldEnd = offset + oldLength, delta = newLength - oldLength;
    if (oldLength > 0 && offset <= start && end <= oldEnd) valid = false;
    else if (oldEnd < start || (oldEnd == start && !(greedyLeft && oldLength == 0))) { start += delta; end += delta; }
    else if (offset > end || (offset == end && !(greedyRight && oldLength == 0))) { }
    else {
      if (offset < start) start = offset;
      end = oldEnd <= end ? end + delta : offset + newLength;
    }
    if (!valid) document.removeMarker(this);
  }

  public Document getDocument() { return document; }
  public int getStartOffset() { return start; }
  public int getEndOffset() { return end; }
  public boolean isValid() { return valid; }
  public void dispose() { valid = false; document.removeMarker(this); }
  public boolean isGreedyToLeft() { return greedyLeft; }
  public boolean isGreedyToRight() { return greedyRight; }
  public void setGreedyToLeft(boolean greedy) { greedyLeft = greedy; }
  public void setGreedyToRight(boolean greedy) { greedyRight = greedy; }
  public String toString() { return "RangeMarker[" + start + "," + end + (valid ? "" : ", invalid") + "]"; }
}
