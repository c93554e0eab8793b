// Stand-in for the host platform's SynchronizedClearableLazy: a value computed once, on first use, under a lock.
package com.intellij.util.concurrency;

import java.util.function.Supplier;

public final class SynchronizedClearableLazy<T> implements Supplier<T> {
  private final Supplier<? extends T> myInitializer;
  private boolean myComputed;
  private T myValue;

  public SynchronizedClearableLazy(Supplier<? extends T> initializer) { myInitializer = initializer; }

  @Override public synchronized T get() {
    if (!myComputed) {
      myValue = myInitializer.get();
      myComputed = true;
    }
    return myValue;
  }

  public T getValue() { return get(); }
}
