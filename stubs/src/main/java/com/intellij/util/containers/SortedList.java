// Stand-in for the host platform's SortedList: a list kept in the order of its comparator as elements are added.
package com.intellij.util.containers;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SortedList<T> extends AbstractList<T> {
  private final Comparator<? super T> myComparator;
  private final List<T> myItems = new ArrayList<>();

  public SortedList(Comparator<? super T> comparator) { myComparator = comparator; }

  @Override public boolean add(T t) {
    int i = Collections.binarySearch(myItems, t, myComparator);
    myItems.add(i < 0 ? -i - 1 : i + 1, t);
    modCount++;
    return true;
  }

  @Override public T get(int index) { return myItems.get(index); }

  @Override public T remove(int index) { modCount++; return myItems.remove(index); }

  @Override public int size() { return myItems.size(); }
}
