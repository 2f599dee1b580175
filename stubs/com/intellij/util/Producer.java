// Stand-in for the host platform's value producer.
package com.intellij.util;

public interface Producer<T> {
  T produce();
}
