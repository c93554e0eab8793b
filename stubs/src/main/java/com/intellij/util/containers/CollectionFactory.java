// Stand-in for the host platform's CollectionFactory: maps with special key or value handling.
package com.intellij.util.containers;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class CollectionFactory {
  public static <V> Map<String, V> createCaseInsensitiveStringMap() { return new TreeMap<>(String.CASE_INSENSITIVE_ORDER); }

  /** A concurrent map; values are held strongly here (the host has no weak-value map). */
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap() { return new ConcurrentHashMap<>(); }

  /** A map whose [evictionListener] hears of each value collected; the stand-in holds values strongly, so none is. */
  public static <K, V> ConcurrentMap<K, V> createConcurrentWeakValueMap(java.util.function.BiConsumer<? super ConcurrentMap<K, V>, ? super K> evictionListener) {
    return new ConcurrentHashMap<>();
  }

  /** A synchronized map that holds its keys weakly (by equals, which is identity for the keys that its callers use). */
  public static <K, V> Map<K, V> createConcurrentWeakIdentityMap() { return Collections.synchronizedMap(new WeakHashMap<>()); }

  public static <K, V> Map<K, V> createWeakMap() { return Collections.synchronizedMap(new WeakHashMap<>()); }
}
