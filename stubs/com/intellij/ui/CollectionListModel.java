// Stand-in for the host platform's list model backed by an ArrayList.
package com.intellij.ui;

import javax.swing.*;
import java.util.*;

public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems;
  public CollectionListModel() { myItems = new ArrayList<>(); }
  public CollectionListModel(Collection<? extends T> items) { myItems = new ArrayList<>(items); }
  @SafeVarargs public CollectionListModel(T... items) { myItems = new ArrayList<>(Arrays.asList(items)); }
  @Override public int getSize() { return myItems.size(); }
  @Override public T getElementAt(int index) { return myItems.get(index); }
  public void add(T element) { int i = myItems.size(); myItems.add(element); fireIntervalAdded(this, i, i); }
  public void add(int i, T element) { myItems.add(i, element); fireIntervalAdded(this, i, i); }
  public void add(List<? extends T> elements) { addAll(myItems.size(), elements); }
  public void addAll(int index, List<? extends T> elements) {
    if (elements.isEmpty()) return;
    myItems.addAll(index, elements);
    fireIntervalAdded(this, index, index + elements.size() - 1);
  }
  public void remove(int index) { myItems.remove(index); fireIntervalRemoved(this, index, index); }
  public void remove(T element) { int i = myItems.indexOf(element); if (i >= 0) remove(i); }
  public void removeRange(int fromIndex, int toIndex) {
    if (fromIndex > toIndex) throw new IllegalArgumentException("fromIndex must be <= toIndex");
    myItems.subList(fromIndex, toIndex + 1).clear();
    fireIntervalRemoved(this, fromIndex, toIndex);
  }
  public void removeAll() { int size = myItems.size(); if (size > 0) { myItems.clear(); fireIntervalRemoved(this, 0, size - 1); } }
  public void replaceAll(List<? extends T> elements) { removeAll(); add(elements); }
  public void setElementAt(T item, int index) { myItems.set(index, item); fireContentsChanged(this, index, index); }
  public int getElementIndex(T item) { return myItems.indexOf(item); }
  public boolean contains(T item) { return myItems.contains(item); }
  public boolean isEmpty() { return myItems.isEmpty(); }
  public List<T> getItems() { return Collections.unmodifiableList(myItems); }
  public List<T> toList() { return new ArrayList<>(myItems); }
  protected List<T> getInternalList() { return myItems; }
  public void allContentsChanged() { fireContentsChanged(this, 0, Math.max(myItems.size() - 1, 0)); }
  @Override public void fireContentsChanged(Object source, int index0, int index1) { super.fireContentsChanged(source, index0, index1); }
}
