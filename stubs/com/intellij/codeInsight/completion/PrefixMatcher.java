// Stand-in for the host platform's prefix matcher: items whose lookup string starts with the typed prefix (ignoring case).
package com.intellij.codeInsight.completion;

import com.intellij.codeInsight.lookup.LookupElement;

public class PrefixMatcher {
  private final String prefix;

  public PrefixMatcher(String prefix) { this.prefix = prefix; }

  public String getPrefix() { return prefix; }

  public boolean prefixMatches(String name) { return name.regionMatches(true, 0, prefix, 0, prefix.length()); }

  public boolean prefixMatches(LookupElement element) { return prefixMatches(element.getLookupString()); }
}
