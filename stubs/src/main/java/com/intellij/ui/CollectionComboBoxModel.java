// Stand-in for the host platform's CollectionComboBoxModel: a combo box model over a list of items.
package com.intellij.ui;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class CollectionComboBoxModel<T> extends AbstractListModel<T> implements MutableComboBoxModel<T> {
  protected final List<T> myItems;
  protected Object mySelection;

  public CollectionComboBoxModel() { this(new ArrayList<>()); }

  public CollectionComboBoxModel(List<T> items) { this(items, items.isEmpty() ? null : items.get(0)); }

  public CollectionComboBoxModel(List<T> items, T selection) {
    myItems = new ArrayList<>(items);
    mySelection = selection;
  }

  @Override public int getSize() { return myItems.size(); }

  @Override public T getElementAt(int index) { return myItems.get(index); }

  @Override public void setSelectedItem(Object item) {
    mySelection = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override public Object getSelectedItem() { return mySelection; }

  @SuppressWarnings("unchecked")
  public T getSelected() { return (T)mySelection; }

  public List<T> getItems() { return new ArrayList<>(myItems); }

  public boolean contains(T item) { return myItems.contains(item); }

  public void add(T item) {
    myItems.add(item);
    fireIntervalAdded(this, myItems.size() - 1, myItems.size() - 1);
  }

  public void add(Collection<? extends T> items) {
    if (items.isEmpty()) return;
    int from = myItems.size();
    myItems.addAll(items);
    fireIntervalAdded(this, from, myItems.size() - 1);
  }

  public void remove(T item) {
    int index = myItems.indexOf(item);
    if (index >= 0) removeElementAt(index);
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

  public void update() { fireContentsChanged(this, 0, Math.max(0, myItems.size() - 1)); }

  @Override public void addElement(T item) { add(item); }

  @Override public void removeElement(Object obj) {
    int index = myItems.indexOf(obj);
    if (index >= 0) removeElementAt(index);
  }

  @Override public void insertElementAt(T item, int index) {
    myItems.add(index, item);
    fireIntervalAdded(this, index, index);
  }

  @Override public void removeElementAt(int index) {
    myItems.remove(index);
    fireIntervalRemoved(this, index, index);
  }

  public T get(int index) { return myItems.get(index); }
}
