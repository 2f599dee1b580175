// Stand-in for the host platform's usage that can absorb other usages on its line.
package com.intellij.usages.rules;

import com.intellij.usages.Usage;

public interface MergeableUsage extends Usage {
  boolean merge(MergeableUsage mergeableUsage);
  void reset();
}
