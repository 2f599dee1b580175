/*
 * Maps each key, ordered by keyComparator, to a SortedList of values ordered by valueComparator,
 * with all SortedMap behavior delegated to a backing TreeMap.
 */
package com.jetbrains.rider.utils.collections

import com.intellij.util.containers.SortedList
import java.util.Comparator
import java.util.SortedMap
import java.util.TreeMap

class SortedOneToSortedListMap<K, V>(
  val keyComparator: Comparator<K>,
  val valueComparator: Comparator<V>) : SortedMap<K, SortedList<V>> by TreeMap<K, SortedList<V>>(keyComparator) {

  fun put(key: K, value: V) {
    // Creates the list on a key's first use, so the non-null assertion below holds.
    if (!containsKey(key)) {
      putEmptyList(key)
    }
    this[key]!!.add(value)
  }

  fun putKey(key: K) {
    assert(!containsKey(key))
    putEmptyList(key)
  }

  private fun putEmptyList(key: K) {
    put(key, SortedList<V>(valueComparator))
  }
}
