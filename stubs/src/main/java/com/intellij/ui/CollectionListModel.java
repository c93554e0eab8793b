// Stand-in for the host platform's CollectionListModel: a list model over a Java list.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionListModel<T> extends AbstractListModel<T> {
  private final List<T> myItems;

  public CollectionListModel() { myItems = new ArrayList<>(); }

  public CollectionListModel(Collection<? extends T> items) { myItems = new ArrayList<>(items); }

  @Override public int getSize() { return myItems.size(); }

  @Override public T getElementAt(int index) { return myItems.get(index); }

  public List<T> getItems() { return new ArrayList<>(myItems); }

  public int getElementIndex(T item) { return myItems.indexOf(item); }

  public boolean contains(T item) { return myItems.contains(item); }

  public boolean isEmpty() { return myItems.isEmpty(); }

  public void add(T item) {
    myItems.add(item);
    fireIntervalAdded(this, myItems.size() - 1, myItems.size() - 1);
  }

  public void add(int index, T item) {
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
  }

  public void add(Collection<? extends T> items) {
    if (items.isEmpty()) return;
    int from = myItems.size();
    myItems.addAll(items);
    fireIntervalAdded(this, from, myItems.size() - 1);
  }

  public T remove(int index) {
    T item = myItems.remove(index);
    fireIntervalRemoved(this, index, index);
    return item;
  }

  public void remove(T item) {
    int index = myItems.indexOf(item);
    if (index >= 0) remove(index);
  }

  /** Removes the rows from [from] to [to], both included. */
  public void removeRange(int from, int to) {
    if (from > to) return;
    myItems.subList(from, to + 1).clear();
    fireIntervalRemoved(this, from, to);
  }

  public void removeAll() {
    int size = myItems.size();
    myItems.clear();
    if (size > 0) fireIntervalRemoved(this, 0, size - 1);
  }

  public void replaceAll(List<? extends T> items) {
    removeAll();
    add(items);
  }

  public void setElementAt(T item, int index) {
    myItems.set(index, item);
    fireContentsChanged(this, index, index);
  }

  /** Tells the listeners that [item]'s row has changed. */
  public void contentsChanged(T item) {
    int index = myItems.indexOf(item);
    if (index >= 0) fireContentsChanged(this, index, index);
  }

  public List<T> toList() { return getItems(); }

  @Override
  protected void fireContentsChanged(Object source, int index0, int index1) { super.fireContentsChanged(source, index0, index1); }
}
