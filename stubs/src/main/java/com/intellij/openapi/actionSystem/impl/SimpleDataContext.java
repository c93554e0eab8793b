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
}
