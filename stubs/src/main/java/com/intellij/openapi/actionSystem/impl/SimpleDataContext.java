// Stand-in for the host platform's SimpleDataContext: a data context of given values.
package com.intellij.openapi.actionSystem.impl;

import com.intellij.openapi.actionSystem.CommonDataKeys;
import com.intellij.openapi.actionSystem.DataContext;
import com.intellij.openapi.project.Project;

public final class SimpleDataContext {
  private SimpleDataContext() { }

  /** [parent] with [key] set to [value]. */
  public static <T> DataContext getSimpleContext(com.intellij.openapi.actionSystem.DataKey<T> key, T value, DataContext parent) {
    return dataId -> key.getName().equals(dataId) ? value : parent == null ? null : parent.getData(dataId);
  }

  public static DataContext getProjectContext(Project project) {
    return dataId -> CommonDataKeys.PROJECT.getName().equals(dataId) ? project : null;
  }

  /** A context with the data of [dataId]s in [dataMap], asking [parent] for the rest. */
  public static DataContext getSimpleContext(java.util.Map<String, ?> dataMap, DataContext parent) {
    return dataId -> dataMap.containsKey(dataId) ? dataMap.get(dataId) : parent == null ? null : parent.getData(dataId);
  }

  public static Builder builder() { return new Builder(); }

  /** Collects values by key, and a parent to ask for the rest. */
  public static final class Builder {
    private final java.util.Map<String, Object> myMap = new java.util.HashMap<>();
    private DataContext myParent;

    public Builder setParent(DataContext parent) {
      myParent = parent;
      return this;
    }

    /** Sets [key] to [value]; a null value leaves the key to the parent. */
    public <T> Builder add(com.intellij.openapi.actionSystem.DataKey<? super T> key, T value) {
      if (value != null) myMap.put(key.getName(), value);
      return this;
    }

    public DataContext build() { return getSimpleContext(new java.util.HashMap<>(myMap), myParent); }
  }
}
