// Stand-in for the host platform's visual (line, column) position.
package com.intellij.openapi.editor;

public class VisualPosition implements Comparable<VisualPosition> {
  public final int line;
  public final int column;
  public final boolean leansRight;
  public VisualPosition(int line, int column) { this(line, column, false); }
  /**
   * This stub takes a negative line or column as given, while the platform's constructor throws
   * IllegalArgumentException.
   */
  public VisualPosition(int line, int column, boolean leansRight) { this.line = line; this.column = column; this.leansRight = leansRight; }
  public int getLine() { return line; }
  public int getColumn() { return column; }
  public boolean equals(Object o) { return o instanceof VisualPosition && ((VisualPosition)o).line == line && ((VisualPosition)o).column == column; }
  public int hashCode() { return line * 31 + column; }
  public int compareTo(VisualPosition o) { return line != o.line ? Integer.compare(line, o.line) : Integer.compare(column, o.column); }
  public String toString() { return "VisualPosition: (" + line + ", " + column + ")"; }
}
