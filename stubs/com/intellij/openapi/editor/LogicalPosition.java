// Stand-in for the host platform's logical (line, column) position.
package com.intellij.openapi.editor;

public class LogicalPosition implements Comparable<LogicalPosition> {
  public final int line;
  public final int column;
  /**
   * A negative line or column is kept as given in this stub, while the platform's constructor
   * throws IllegalArgumentException.
   */
  public LogicalPosition(int line, int column) { this.line = line; this.column = column; }
  public boolean equals(Object o) { return o instanceof LogicalPosition && ((LogicalPosition)o).line == line && ((LogicalPosition)o).column == column; }
  public int hashCode() { return line * 31 + column; }
  public int compareTo(LogicalPosition o) { return line != o.line ? Integer.compare(line, o.line) : Integer.compare(column, o.column); }
  public String toString() { return "LogicalPosition: (" + line + ", " + column + ")"; }
}
