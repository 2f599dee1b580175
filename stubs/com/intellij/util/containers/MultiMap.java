// Stand-in for the host platform's map of keys to value collections.
package com.intellij.util.containers;

import java.util.*;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) { myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }

  public void putValues(K key, Collection<? extends V> values) { myMap.computeIfAbsent(key, k -> new ArrayList<>()).addAll(values); }

  public Collection<V> get(K key) { return myMap.getOrDefault(key, Collections.emptyList()); }

  public boolean containsKey(K key) { return myMap.containsKey(key); }

  public boolean isEmpty() { return myMap.values().stream().allMatch(Collection::isEmpty); }

  public Set<K> keySet() { return myMap.keySet(); }

  public Collection<V> values() {
    List<V> all = new ArrayList<>();
    myMap.values().forEach(all::addAll);
    return all;
  }

  public Set<Map.Entry<K, Collection<V>>> entrySet() { return myMap.entrySet(); }

  public Collection<V> remove(K key) { return myMap.remove(key); }

  public int size() { return myMap.size(); }

  public void clear() { myMap.clear(); }
}
