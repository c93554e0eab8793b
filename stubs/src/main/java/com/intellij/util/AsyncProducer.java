// Stand-in for the host platform's AsyncProducer: hands a value to a consumer, at once or later.
package com.intellij.util;

@FunctionalInterface
public interface AsyncProducer<T> {
  void produce(Consumer<? super T> consumer);
}
