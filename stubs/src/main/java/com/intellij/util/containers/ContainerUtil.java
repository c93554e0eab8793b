// Stand-in for the host platform's ContainerUtil: collection helpers.
package com.intellij.util.containers;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

public final class ContainerUtil {
  private ContainerUtil() { }

  public static <T> java.util.Set<T> newConcurrentSet() { return java.util.concurrent.ConcurrentHashMap.newKeySet(); }

  public static <T, V> List<V> map(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>(collection.size());
    for (T t : collection) result.add(mapping.apply(t));
    return Collections.unmodifiableList(result);
  }

  public static <T> boolean exists(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return true;
    return false;
  }

  public static <T> void sort(List<T> list, java.util.Comparator<? super T> comparator) { list.sort(comparator); }

  public static <T> List<T> filter(Collection<? extends T> collection, Predicate<? super T> condition) {
    List<T> result = new ArrayList<>();
    for (T t : collection) if (condition.test(t)) result.add(t);
    return result;
  }

  public static <T, V> List<V> mapNotNull(Collection<? extends T> collection, Function<? super T, ? extends V> mapping) {
    List<V> result = new ArrayList<>();
    for (T t : collection) {
      V v = mapping.apply(t);
      if (v != null) result.add(v);
    }
    return result;
  }

  public static <T> List<T> filter(T[] array, Predicate<? super T> condition) {
    List<T> result = new java.util.ArrayList<>();
    for (T t : array) if (condition.test(t)) result.add(t);
    return result;
  }

  public static <T, V> List<V> map(T[] array, Function<? super T, ? extends V> mapping) {
    List<V> result = new java.util.ArrayList<>(array.length);
    for (T t : array) result.add(mapping.apply(t));
    return result;
  }

  public static <T> T getFirstItem(List<? extends T> items, T defaultItem) {
    return items == null || items.isEmpty() ? defaultItem : items.get(0);
  }

  public static <K, V> Map<K, V> map2Map(Collection<? extends com.intellij.openapi.util.Pair<? extends K, ? extends V>> pairs) {
    Map<K, V> result = new java.util.HashMap<>();
    for (com.intellij.openapi.util.Pair<? extends K, ? extends V> p : pairs) result.put(p.first, p.second);
    return result;
  }

  public static <T> T getFirstItem(Collection<? extends T> items) {
    if (items == null) return null;
    Iterator<? extends T> it = items.iterator();
    return it.hasNext() ? it.next() : null;
  }

  public static <T> T find(Iterable<? extends T> iterable, Predicate<? super T> condition) {
    for (T t : iterable) if (condition.test(t)) return t;
    return null;
  }

  public static <T> ConcurrentList<T> createConcurrentList() { return new ConcurrentArrayList<>(); }

  private static final class ConcurrentArrayList<T> extends CopyOnWriteArrayList<T> implements ConcurrentList<T> { }

  public static <T> List<T> emptyList() { return Collections.emptyList(); }

  @SafeVarargs
  public static <T> List<T> prepend(List<? extends T> list, T... values) {
    List<T> result = new ArrayList<>(List.of());
    Collections.addAll(result, values);
    result.addAll(list);
    return result;
  }

  @SafeVarargs
  public static <T> List<T> append(List<? extends T> list, T... values) {
    List<T> result = new ArrayList<>(list);
    Collections.addAll(result, values);
    return result;
  }

  public static <T> List<T> concat(List<? extends T> list1, List<? extends T> list2) {
    List<T> result = new ArrayList<>(list1);
    result.addAll(list2);
    return result;
  }

  public static <T> void addIfNotNull(Collection<? super T> result, T element) {
    if (element != null) result.add(element);
  }

  public static <T> List<T> unmodifiableOrEmptyList(List<? extends T> list) {
    return list.isEmpty() ? Collections.emptyList() : Collections.unmodifiableList(list);
  }

  public static <K, V> Map<K, V> unmodifiableOrEmptyMap(Map<? extends K, ? extends V> map) {
    return map.isEmpty() ? Collections.emptyMap() : Collections.unmodifiableMap(map);
  }

  public static <T> boolean exists(T[] array, Predicate<? super T> condition) {
    for (T t : array) if (condition.test(t)) return true;
    return false;
  }
}
