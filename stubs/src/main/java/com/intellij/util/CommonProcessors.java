// Stand-in for the host platform's CommonProcessors: ready-made processors.
package com.intellij.util;

import java.util.ArrayList;
import java.util.Collection;

public final class CommonProcessors {
  private CommonProcessors() { }

  /** Collects every item that [accept] lets through. */
  public static class CollectProcessor<T> implements Processor<T> {
    private final Collection<T> myCollection = new ArrayList<>();

    @Override public boolean process(T t) {
      if (accept(t)) myCollection.add(t);
      return true;
    }

    protected boolean accept(T t) { return true; }

    public Collection<T> getResults() { return myCollection; }
  }
}
