// Stand-in for the host platform's text range [start, end).
package com.intellij.openapi.util;

public class TextRange implements Segment {
  public static final TextRange EMPTY_RANGE = new TextRange(0, 0);
  private final int myStartOffset, myEndOffset;

  public TextRange(int startOffset, int endOffset) {
    if (startOffset > endOffset || startOffset < 0) throw new IllegalArgumentException("Invalid range [" + startOffset + "," + endOffset + ")");
    myStartOffset = startOffset;
    myEndOffset = endOffset;
  }

  public static TextRange create(int startOffset, int endOffset) { return new TextRange(startOffset, endOffset); }

  public static TextRange from(int offset, int length) { return new TextRange(offset, offset + length); }

  public static TextRange allOf(String s) { return new TextRange(0, s.length()); }

  public final int getStartOffset() { return myStartOffset; }

  public final int getEndOffset() { return myEndOffset; }

  public final int getLength() { return myEndOffset - myStartOffset; }

  public boolean isEmpty() { return myStartOffset >= myEndOffset; }

  public boolean contains(int offset) { return myStartOffset <= offset && offset < myEndOffset; }

  public boolean contains(TextRange range) { return myStartOffset <= range.myStartOffset && range.myEndOffset <= myEndOffset; }

  public boolean containsOffset(int offset) { return myStartOffset <= offset && offset <= myEndOffset; }

  public boolean intersects(TextRange range) { return myStartOffset <= range.myEndOffset && range.myStartOffset <= myEndOffset; }

  public TextRange intersection(TextRange range) {
    int start = Math.max(myStartOffset, range.myStartOffset), end = Math.min(myEndOffset, range.myEndOffset);
    return start <= end ? new TextRange(start, end) : null;
  }

  public TextRange union(TextRange range) { return new TextRange(Math.min(myStartOffset, range.myStartOffset), Math.max(myEndOffset, range.myEndOffset)); }

  public TextRange shiftRight(int delta) { return new TextRange(myStartOffset + delta, myEndOffset + delta); }

  public TextRange grown(int lengthDelta) { return new TextRange(myStartOffset, myEndOffset + lengthDelta); }

  public String substring(String str) { return str.substring(myStartOffset, myEndOffset); }

  public CharSequence subSequence(CharSequence str) { return str.subSequence(myStartOffset, myEndOffset); }

  public String replace(String original, String replacement) { return original.substring(0, myStartOffset) + replacement + original.substring(myEndOffset); }

  public boolean equals(Object o) {
    return o instanceof TextRange && ((TextRange)o).myStartOffset == myStartOffset && ((TextRange)o).myEndOffset == myEndOffset;
  }

  public int hashCode() { return myStartOffset + 31 * myEndOffset; }

  public String toString() { return "(" + myStartOffset + "," + myEndOffset + ")"; }
}
