// Stand-in for the host platform's DataNode: a node of an imported project's structure, its data and children.
package com.intellij.openapi.externalSystem.model;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DataNode<T> {
  private final Key<T> myKey;
  private final T myData;
  private DataNode<?> myParent;
  private final List<DataNode<?>> myChildren = new ArrayList<>();

  public DataNode(Key<T> key, T data, DataNode<?> parent) {
    myKey = key;
    myData = data;
    myParent = parent;
  }

  public Key<T> getKey() { return myKey; }

  public T getData() { return myData; }

  public DataNode<?> getParent() { return myParent; }

  public Collection<DataNode<?>> getChildren() { return myChildren; }

  public <C> DataNode<C> createChild(Key<C> key, C data) {
    DataNode<C> child = new DataNode<>(key, data, this);
    myChildren.add(child);
    return child;
  }

  /** Makes [child] a child of this node. */
  public void addChild(DataNode<?> child) {
    child.myParent = this;
    myChildren.add(child);
  }

  /** Nodes are equal when their keys, data and children are. */
  @Override public boolean equals(Object o) {
    return o instanceof DataNode<?> n && myKey.equals(n.myKey) && java.util.Objects.equals(myData, n.myData) && myChildren.equals(n.myChildren);
  }

  @Override public int hashCode() { return java.util.Objects.hash(myKey, myData, myChildren); }

  @Override public String toString() { return myKey + ": " + myData; }
}
