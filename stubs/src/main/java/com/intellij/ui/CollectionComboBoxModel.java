// Stand-in for the host platform's CollectionComboBoxModel: a combo box model over a list of items.
package com.intellij.ui;

import javax.swing.MutableComboBoxModel;
import java.util.ArrayList;
import java.util.List;

public class CollectionComboBoxModel<T> extends CollectionListModel<T> implements MutableComboBoxModel<T> {
  protected Object mySelection;

  public CollectionComboBoxModel() { this(new ArrayList<>()); }

  public CollectionComboBoxModel(List<T> items) { this(items, items.isEmpty() ? null : items.get(0)); }

  public CollectionComboBoxModel(List<T> items, T selection) {
    super(items);
    mySelection = selection;
  }

  @Override public void setSelectedItem(Object item) {
    mySelection = item;
    fireContentsChanged(this, -1, -1);
  }

  @Override public Object getSelectedItem() { return mySelection; }

  @SuppressWarnings("unchecked")
  public T getSelected() { return (T)mySelection; }

  public void update() { fireContentsChanged(this, 0, Math.max(0, getSize() - 1)); }

  @Override public void addElement(T item) { add(item); }

  @Override public void removeElement(Object obj) {
    int index = getItems().indexOf(obj);
    if (index >= 0) remove(index);
  }

  @Override public void insertElementAt(T item, int index) { add(index, item); }

  @Override public void removeElementAt(int index) { remove(index); }

  public T get(int index) { return getElementAt(index); }
}
