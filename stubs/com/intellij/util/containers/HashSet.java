// Stand-in for the host platform's hash set.
package com.intellij.util.containers;

import java.util.Collection;

public class HashSet<E> extends java.util.HashSet<E> {
  public HashSet() { }

  public HashSet(Collection<? extends E> items) { super(items); }
}
