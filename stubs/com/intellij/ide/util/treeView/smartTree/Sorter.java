// Stand-in for the host platform's structure view sorter.
package com.intellij.ide.util.treeView.smartTree;

import java.util.Comparator;

public interface Sorter {
  Comparator getComparator();

  String getName();

  /** Orders tree elements by their presented text. */
  Sorter ALPHA_SORTER = new Sorter() {
    @Override public Comparator getComparator() {
      return Comparator.comparing((Object o) -> o instanceof TreeElement ? String.valueOf(((TreeElement)o).getPresentation().getPresentableText()) : String.valueOf(o),
                                  String.CASE_INSENSITIVE_ORDER);
    }
    @Override public String getName() { return "ALPHA_COMPARATOR"; }
  };
}
