// Stand-in for the host platform's HashingStrategy: equality and hash codes other than the objects' own.
package com.intellij.util.containers;

public interface HashingStrategy<T> {
  int hashCode(T object);

  boolean equals(T o1, T o2);
}
