// Stand-in for the host platform's usage target: what a usage search was made for.
package com.intellij.usages;

import com.intellij.navigation.NavigationItem;

public interface UsageTarget extends NavigationItem {
  UsageTarget[] EMPTY_ARRAY = new UsageTarget[0];
}
