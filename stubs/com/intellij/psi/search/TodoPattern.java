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
  public Pattern getPattern() { return Pattern.compile(patternString, caseSensitive ? 0 : Pattern.CASE_INSENSITIVE); }
  public String toString() { return patternString; }
}
