// Stand-in for the host platform's JBIterable: an iterable with filter, map and toList.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;
import java.util.function.Predicate;

public class JBIterable<E> implements Iterable<E> {
  private final Iterable<? extends E> items;

  private JBIterable(Iterable<? extends E> items) { this.items = items; }

  public static <E> JBIterable<E> from(Iterable<? extends E> items) { return new JBIterable<>(items == null ? List.of() : items); }

  public static <E> JBIterable<E> empty() { return new JBIterable<>(List.of()); }

  @SuppressWarnings("unchecked")
  @Override public Iterator<E> iterator() { return (Iterator<E>)items.iterator(); }

  public JBIterable<E> filter(Predicate<? super E> condition) {
    List<E> result = new ArrayList<>();
    for (E e : items) if (condition.test(e)) result.add(e);
    return new JBIterable<>(result);
  }

  public <T> JBIterable<T> map(Function<? super E, ? extends T> mapping) {
    List<T> result = new ArrayList<>();
    for (E e : items) result.add(mapping.apply(e));
    return new JBIterable<>(result);
  }

  public JBIterable<E> skip(int count) {
    List<E> result = new ArrayList<>();
    int index = 0;
    for (E e : items) if (index++ >= count) result.add(e);
    return new JBIterable<>(result);
  }

  /** The first item that meets [condition], or null. */
  public E find(Predicate<? super E> condition) {
    for (E e : items) if (condition.test(e)) return e;
    return null;
  }

  public E first() {
    for (E e : items) return e;
    return null;
  }

  public List<E> toList() {
    List<E> result = new ArrayList<>();
    for (E e : items) result.add(e);
    return result;
  }
}
