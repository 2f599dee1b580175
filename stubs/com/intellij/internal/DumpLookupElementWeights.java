// Stand-in for the host platform's dump of completion list items with their ranks.
package com.intellij.internal;

import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.lookup.impl.LookupImpl;

import java.util.ArrayList;
import java.util.List;

public class DumpLookupElementWeights {
  /** One line per item: its rank in the list and its text. */
  public static List<String> getLookupElementWeights(LookupImpl lookup, boolean hideSingleValued) {
    List<String> result = new ArrayList<>();
    List<LookupElement> items = lookup.getItems();
    for (int i = 0; i < items.size(); i++) result.add(i + ": " + items.get(i).getLookupString());
    return result;
  }
}
