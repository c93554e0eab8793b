// Stand-in for the host platform's MultiMap: a map from each key to a collection of values.
package com.intellij.util.containers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class MultiMap<K, V> {
  private final Map<K, Collection<V>> myMap = new LinkedHashMap<>();

  public void putValue(K key, V value) { myMap.computeIfAbsent(key, k -> new ArrayList<>()).add(value); }

  public Collection<V> get(K key) {
    Collection<V> values = myMap.get(key);
    return values == null ? Collections.emptyList() : values;
  }

  public boolean isEmpty() { return myMap.isEmpty(); }

  public void clear() { myMap.clear(); }

  public Set<K> keySet() { return myMap.keySet(); }

  public Set<Map.Entry<K, Collection<V>>> entrySet() { return myMap.entrySet(); }

  public boolean remove(K key, V value) {
    Collection<V> values = myMap.get(key);
    if (values == null || !values.remove(value)) return false;
    if (values.isEmpty()) myMap.remove(key);
    return true;
  }

  public Collection<V> values() {
    Collection<V> result = new ArrayList<>();
    for (Collection<V> v : myMap.values()) result.addAll(v);
    return result;
  }
}
