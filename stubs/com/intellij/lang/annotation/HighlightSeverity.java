// Stand-in for the host platform's highlighting severities.
package com.intellij.lang.annotation;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class HighlightSeverity implements Comparable<HighlightSeverity> {
  private static final Map<String, HighlightSeverity> byName = new ConcurrentHashMap<>();
  public static final HighlightSeverity INFORMATION = new HighlightSeverity("INFORMATION", 10);
  public static final HighlightSeverity GENERIC_SERVER_ERROR_OR_WARNING = new HighlightSeverity("SERVER PROBLEM", 100);
  public static final HighlightSeverity WEAK_WARNING = new HighlightSeverity("WEAK WARNING", 200);
  public static final HighlightSeverity WARNING = new HighlightSeverity("WARNING", 300);
  public static final HighlightSeverity ERROR = new HighlightSeverity("ERROR", 400);

  public final String myName;
  public final int myVal;

  public HighlightSeverity(String name, int val) {
    myName = name;
    myVal = val;
    // Only the first severity of a name is kept for fromName; a later one with that name still
    // equals it, whatever its rank.
    byName.putIfAbsent(name, this);
  }

  public static HighlightSeverity fromName(String name) { return byName.get(name); }

  public String getName() { return myName; }
  public int compareTo(HighlightSeverity o) { return Integer.compare(myVal, o.myVal); }
  public boolean equals(Object o) { return o instanceof HighlightSeverity && ((HighlightSeverity)o).myName.equals(myName); }
  public int hashCode() { return myName.hashCode(); }
  public String toString() { return myName; }
}
