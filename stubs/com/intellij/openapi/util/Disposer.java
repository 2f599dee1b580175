// Stand-in for the host platform's disposal tree.
package com.intellij.openapi.util;

import com.intellij.openapi.Disposable;

import java.util.*;

public class Disposer {
  private static final Map<Disposable, List<Disposable>> children = new IdentityHashMap<>();
  private static final Map<Disposable, Disposable> parents = new IdentityHashMap<>();
  private static final Set<Disposable> disposed = Collections.newSetFromMap(new WeakHashMap<>());

  public static Disposable newDisposable() {
    return newDisposable("newDisposable");
  }

  public static Disposable newDisposable(String name) {
    return new Disposable() {
      public void dispose() { }
      public String toString() { return name; }
    };
  }

  public static synchronized void register(Disposable parent, Disposable child) {
    if (parent == child) throw new IllegalArgumentException("cannot register to itself: " + child);
    Disposable old = parents.remove(child);
    if (old != null) children.get(old).remove(child);
    // In this stub a child registered under an already disposed parent is disposed at once; the
    // platform throws instead.
    if (disposed.contains(parent)) {
      dispose(child);
      return;
    }
    parents.put(child, parent);
    children.computeIfAbsent(parent, k -> new ArrayList<>()).add(child);
  }

  public static synchronized boolean isDisposed(Disposable d) {
    return disposed.contains(d);
  }

  /**
   * In this stub this answers like isDisposed, so it stays true after disposal has finished; the
   * platform reports only objects whose disposal is under way.
   */
  public static synchronized boolean isDisposing(Disposable d) {
    return disposed.contains(d);
  }

  public static void dispose(Disposable d) {
    List<Disposable> kids;
    synchronized (Disposer.class) {
      if (!disposed.add(d)) return;
      Disposable parent = parents.remove(d);
      if (parent != null && children.containsKey(parent)) children.get(parent).remove(d);
      kids = children.remove(d);
    }
    if (kids != null) {
      for (int i = kids.size() - 1; i >= 0; i--) {
        synchronized (Disposer.class) { parents.remove(kids.get(i)); }
        dispose(kids.get(i));
      }
    }
    d.dispose();
  }
}
