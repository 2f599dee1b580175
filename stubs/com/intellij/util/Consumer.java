// Stand-in for the host platform's consumer.
package com.intellij.util;

public interface Consumer<T> {
  void consume(T t);
}
