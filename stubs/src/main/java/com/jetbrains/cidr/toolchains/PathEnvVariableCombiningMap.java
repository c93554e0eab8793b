// Stand-in for the host's PathEnvVariableCombiningMap: an environment map whose put joins PATH-like values.
package com.jetbrains.cidr.toolchains;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;

public class PathEnvVariableCombiningMap extends AbstractMap<String, String> {
  private final Map<String, String> myStorage;
  private final char mySeparator;
  private final PathPolicy myPolicy;

  public PathEnvVariableCombiningMap(Map<String, String> storage, char separator, PathPolicy policy) {
    myStorage = storage;
    mySeparator = separator;
    myPolicy = policy;
  }

  private static boolean isPathLike(String key) { return key.equalsIgnoreCase("PATH"); }

  @Override public String put(String key, String value) {
    String old = myStorage.get(key);
    if (old == null || old.isEmpty() || !isPathLike(key)) return myStorage.put(key, value);
    return myStorage.put(key, myPolicy == PathPolicy.PREPEND ? value + mySeparator + old : old + mySeparator + value);
  }

  @Override public String get(Object key) { return myStorage.get(key); }

  @Override public Set<Entry<String, String>> entrySet() { return myStorage.entrySet(); }
}
