// Stand-in for the host platform's KeyWithDefaultValue: a key whose unset value reads as its default.
package com.intellij.openapi.util;

public class KeyWithDefaultValue<T> extends Key<T> {
  private final T defaultValue;

  public KeyWithDefaultValue(String name, T defaultValue) {
    super(name);
    this.defaultValue = defaultValue;
  }

  public static <T> KeyWithDefaultValue<T> create(String name, T defaultValue) { return new KeyWithDefaultValue<>(name, defaultValue); }

  public T getDefaultValue() { return defaultValue; }
}
