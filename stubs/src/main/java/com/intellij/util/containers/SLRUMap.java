// Stand-in for the host platform's SLRUMap: a bounded cache that drops the least recently used entries.
package com.intellij.util.containers;

import java.util.LinkedHashMap;
import java.util.Map;

public class SLRUMap<K, V> {
  private final int myCapacity;
  private final LinkedHashMap<K, V> myMap;

  public SLRUMap(int protectedQueueSize, int probationalQueueSize) {
    myCapacity = Math.max(1, protectedQueueSize + probationalQueueSize);
    myMap = new LinkedHashMap<>(16, 0.75f, true) {
      @Override protected boolean removeEldestEntry(Map.Entry<K, V> eldest) { return size() > myCapacity; }
    };
  }

  public V get(K key) { return myMap.get(key); }

  public void put(K key, V value) { myMap.put(key, value); }

  public boolean remove(K key) { return myMap.remove(key) != null; }

  public void clear() { myMap.clear(); }
}
