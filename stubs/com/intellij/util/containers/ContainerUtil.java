// Stand-in for the host platform's collection helpers.
package com.intellij.util.containers;

import com.intellij.util.Function;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class ContainerUtil {
  public static <K, V> ConcurrentMap<K, V> newConcurrentMap() { return new ConcurrentHashMap<>(); }
  public static <T> Set<T> newConcurrentSet() { return ConcurrentHashMap.newKeySet(); }
  @SafeVarargs public static <T> ArrayList<T> newArrayList(T... elements) { return new ArrayList<>(Arrays.asList(elements)); }
  public static <T> ArrayList<T> newArrayList(Iterable<? extends T> elements) {
    ArrayList<T> list = new ArrayList<>();
    for (T t : elements) list.add(t);
    return list;
  }
  /**
   * A new mutable list even for empty input, where the platform returns an immutable empty list.
   */
  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapping.fun(t));
    return result;
  }
  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapping) { return map(Arrays.asList(array), mapping); }
}
