// Stand-in for the host platform's graph API wrapper base and its wrap/unwrap factory.
package com.intellij.openapi.graph.impl;

import java.lang.reflect.Constructor;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Host objects wrap a graph library object (the delegate). A library object is wrapped as a host type T by the
 * class named after T with "impl" after "graph" and "Impl" after each class name
 * (view.tabular.TableSupport -> impl.view.tabular.TableSupportImpl, Outer.Inner -> OuterImpl$InnerImpl),
 * through its one-argument constructor that takes the delegate.
 */
public class GraphBase {
  private static final String API = "com.intellij.openapi.graph.";
  private static final Map<Class<?>, Class<?>> IMPLS = new ConcurrentHashMap<>();

  private final Object _delegee;

  public GraphBase(Object delegee) {
    _delegee = delegee;
  }

  public Object getDelegee() {
    return _delegee;
  }

  public static Object unwrap(Object o, Class<?> type) {
    return o instanceof GraphBase ? ((GraphBase)o)._delegee : o;
  }

  public static Object wrap(Object o, Class<?> type) {
    if (o == null || type.isInstance(o)) return o;
    Class<?> impl = IMPLS.computeIfAbsent(type, GraphBase::implOf);
    for (Constructor<?> c : impl.getConstructors()) {
      if (c.getParameterCount() == 1 && c.getParameterTypes()[0].isInstance(o)) {
        try {
          return c.newInstance(o);
        }
        catch (ReflectiveOperationException e) {
          throw new IllegalStateException("can't wrap " + o + " as " + type.getName(), e);
        }
      }
    }
    throw new IllegalArgumentException(impl.getName() + " doesn't wrap " + o.getClass().getName());
  }

  private static Class<?> implOf(Class<?> type) {
    String name = type.getName();
    if (!name.startsWith(API)) throw new IllegalArgumentException("not a graph API type: " + name);
    String implName = API + "impl." + name.substring(API.length()).replace("$", "Impl$") + "Impl";
    try {
      return Class.forName(implName, true, type.getClassLoader());
    }
    catch (ClassNotFoundException e) {
      throw new IllegalArgumentException("no wrapper for " + name, e);
    }
  }

  @Override
  public boolean equals(Object o) {
    return o instanceof GraphBase && ((GraphBase)o)._delegee.equals(_delegee);
  }

  @Override
  public int hashCode() {
    return _delegee.hashCode();
  }
}
