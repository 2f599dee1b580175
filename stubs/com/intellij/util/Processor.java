// Stand-in for the host platform's processor of items: returns false to stop.
package com.intellij.util;

public interface Processor<T> {
  boolean process(T t);
}
