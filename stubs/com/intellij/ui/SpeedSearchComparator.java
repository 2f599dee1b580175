// Stand-in for the host platform's matching of typed speed-search text.
package com.intellij.ui;

public class SpeedSearchComparator {
  private final boolean myShouldMatchFromTheBeginning;
  public SpeedSearchComparator() { this(true); }
  public SpeedSearchComparator(boolean shouldMatchFromTheBeginning) { myShouldMatchFromTheBeginning = shouldMatchFromTheBeginning; }
  /** Whether text matches the typed pattern (case ignored): at its start, or anywhere when not matching from the beginning. */
  public boolean matchingFragments(String pattern, String text) {
    String p = pattern.toLowerCase(), t = text.toLowerCase();
    return myShouldMatchFromTheBeginning ? t.startsWith(p) : t.contains(p);
  }
}
