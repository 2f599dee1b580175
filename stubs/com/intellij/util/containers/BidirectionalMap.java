// Stand-in for the host platform's two-way map: keys to values and each value to its keys.
package com.intellij.util.containers;

import java.util.*;

public class BidirectionalMap<K, V> extends AbstractMap<K, V> {
  private final Map<K, V> map = new HashMap<>();
  private final Map<V, List<K>> keysByValue = new HashMap<>();

  public V put(K key, V value) {
    V old = map.put(key, value);
    if (old != null) removeKey(old, key);
    keysByValue.computeIfAbsent(value, v -> new ArrayList<>()).add(key);
    return old;
  }

  public V remove(Object key) {
    V old = map.remove(key);
    if (old != null) removeKey(old, key);
    return old;
  }

  private void removeKey(V value, Object key) {
    List<K> keys = keysByValue.get(value);
    if (keys != null) { keys.remove(key); if (keys.isEmpty()) keysByValue.remove(value); }
  }

  public List<K> getKeysByValue(V value) { return keysByValue.get(value); }

  public V get(Object key) { return map.get(key); }
  public boolean containsKey(Object key) { return map.containsKey(key); }
  public void clear() { map.clear(); keysByValue.clear(); }
  public Set<Entry<K, V>> entrySet() { return Collections.unmodifiableSet(map.entrySet()); }
}
