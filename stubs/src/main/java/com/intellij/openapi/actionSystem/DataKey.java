// Stand-in for the host platform's DataKey: a typed name for a value in a DataContext.
package com.intellij.openapi.actionSystem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataKey<T> {
  private static final Map<String, DataKey<?>> keys = new ConcurrentHashMap<>();
  private final String name;

  private DataKey(String name) { this.name = name; }

  @SuppressWarnings("unchecked")
  public static <T> DataKey<T> create(String name) { return (DataKey<T>)keys.computeIfAbsent(name, DataKey::new); }

  public String getName() { return name; }

  public boolean is(String dataId) { return name.equals(dataId); }

  @SuppressWarnings("unchecked")
  public T getData(DataContext dataContext) { return (T)dataContext.getData(name); }

  @Override public String toString() { return name; }
}
