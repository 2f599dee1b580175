// Stand-in for the host platform's list kept in comparator order.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> extends AbstractList<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myDelegate = new ArrayList<>();

  public SortedList(Comparator<? super T> comparator) { myComparator = comparator; }

  /** Inserts after the equal elements already there. */
  public boolean add(T t) {
    int i = Collections.binarySearch(myDelegate, t, myComparator);
    if (i < 0) i = -i - 1;
    while (i < myDelegate.size() && myComparator.compare(myDelegate.get(i), t) == 0) i++;
    myDelegate.add(i, t);
    modCount++;
    return true;
  }

  public void add(int index, T element) { throw new UnsupportedOperationException("a sorted list chooses the index"); }

  public T get(int index) { return myDelegate.get(index); }

  public T remove(int index) {
    modCount++;
    return myDelegate.remove(index);
  }

  public int size() { return myDelegate.size(); }

  public Comparator<? super T> getComparator() { return myComparator; }
}
