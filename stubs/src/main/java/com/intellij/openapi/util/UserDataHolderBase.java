// Stand-in for the host platform's UserDataHolderBase: user data in a concurrent map.
package com.intellij.openapi.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class UserDataHolderBase implements UserDataHolderEx {
  private final Map<Key<?>, Object> data = new ConcurrentHashMap<>();

  @SuppressWarnings("unchecked")
  @Override public <T> T getUserData(Key<T> key) {
    // a key with a default value holds its default from the first read on
    if (key instanceof KeyWithDefaultValue && ((KeyWithDefaultValue<T>)key).getDefaultValue() != null) data.putIfAbsent(key, ((KeyWithDefaultValue<T>)key).getDefaultValue());
    return (T)data.get(key);
  }

  @Override public <T> void putUserData(Key<T> key, T value) {
    if (value == null) data.remove(key); else data.put(key, value);
  }

  @SuppressWarnings("unchecked")
  public <T> T putUserDataIfAbsent(Key<T> key, T value) { return (T)data.computeIfAbsent(key, k -> value); }

  public <T> boolean replace(Key<T> key, T oldValue, T newValue) {
    if (oldValue == null) return newValue == null || data.putIfAbsent(key, newValue) == null;
    return newValue == null ? data.remove(key, oldValue) : data.replace(key, oldValue, newValue);
  }
}
