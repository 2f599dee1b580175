// Stand-in for the host platform's ordering of completion list items: the items in the order they were added.
package com.intellij.codeInsight.lookup;

import java.util.ArrayList;
import java.util.List;

public class LookupArranger {
  private final List<LookupElement> items = new ArrayList<>();

  public void addElement(LookupElement item) { items.add(item); }

  public List<LookupElement> getItems() { return new ArrayList<>(items); }
}
