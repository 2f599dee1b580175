// Stand-in for the host platform's weighted item.
package com.intellij.openapi.util;

public interface Weighted {
  double getWeight();
}
