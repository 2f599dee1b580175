// Stand-in for the host platform's completion result set: collects the items that match its prefix.
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

import java.util.ArrayList;
import java.util.List;

public class CompletionResultSet {
  private final PrefixMatcher matcher;
  private final List<LookupElement> items;
  private boolean stopped;

  public CompletionResultSet(PrefixMatcher matcher) { this(matcher, new ArrayList<>()); }

  private CompletionResultSet(PrefixMatcher matcher, List<LookupElement> items) {
    this.matcher = matcher;
    this.items = items;
  }

  public PrefixMatcher getPrefixMatcher() { return matcher; }

  /**
   * Matching items are kept in this list; in the platform, matching elements are passed on to the
   * completion consumer instead.
   */
  public void addElement(LookupElement element) { if (matcher.prefixMatches(element)) items.add(element); }

  public void addAllElements(Iterable<? extends LookupElement> elements) { for (LookupElement e : elements) addElement(e); }

  public CompletionResultSet withPrefixMatcher(String prefix) { return new CompletionResultSet(new PrefixMatcher(prefix), items); }

  public void stopHere() { stopped = true; }

  public boolean isStopped() { return stopped; }

  public List<LookupElement> getItems() { return items; }
}
