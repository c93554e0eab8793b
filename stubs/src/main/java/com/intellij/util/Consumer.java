// Stand-in for the host platform's Consumer: takes one value.
package com.intellij.util;

@FunctionalInterface
public interface Consumer<T> {
  void consume(T t);
}
