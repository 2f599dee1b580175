// Stand-in for the host platform's element pattern: a condition on an object.
package com.intellij.patterns;

public interface ElementPattern<T> {
  boolean accepts(Object o);
}
