// Stand-in for the host platform's TODO pattern: a regular expression, case sensitive or not.
package com.intellij.psi.search;

import java.util.regex.Pattern;

public class TodoPattern {
  private final String patternString;
  private final boolean caseSensitive;

  public TodoPattern(String patternString, boolean caseSensitive) {
    this.patternString = patternString;
    this.caseSensitive = caseSensitive;
  }

  public String getPatternString() { return patternString; }
  public boolean isCaseSensitive() { return caseSensitive; }
  /**
   * A new Pattern is compiled on every call, while the platform keeps a compiled one.
   */
  public Pattern getPattern() { return Pattern.compile(patternString, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE); }
  public String toString() { return patternString; }
  public boolean equals(Object o) { return o instanceof TodoPattern && ((TodoPattern)o).patternString.equals(patternString) && ((TodoPattern)o).caseSensitive == caseSensitive; }
  public int hashCode() { return patternString.hashCode() * 2 + (caseSensitive ? 1 : 0); }
}
