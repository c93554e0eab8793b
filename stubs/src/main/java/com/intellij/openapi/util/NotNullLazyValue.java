// Stand-in for the host platform's NotNullLazyValue: a value computed once, on first use.
package com.intellij.openapi.util;

import java.util.function.Supplier;

public abstract class NotNullLazyValue<T> implements Supplier<T> {
  private T value;

  protected abstract T compute();

  public synchronized T getValue() {
    if (value == null) value = compute();
    return value;
  }

  @Override
  public T get() { return getValue(); }

  /** The same, computed once even when several threads ask at once. */
  public static <T> NotNullLazyValue<T> atomicLazy(Supplier<? extends T> supplier) { return createValue(supplier); }

  public static <T> NotNullLazyValue<T> createValue(Supplier<? extends T> supplier) {
    return new NotNullLazyValue<>() {
      @Override protected T compute() { return supplier.get(); }
    };
  }
}
