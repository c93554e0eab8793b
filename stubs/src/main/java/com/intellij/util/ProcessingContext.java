// Stand-in for the host platform's ProcessingContext: values patterns and providers share during one match.
package com.intellij.util;

import java.util.HashMap;
import java.util.Map;

public class ProcessingContext {
  private final Map<Object, Object> map = new HashMap<>();

  public Object get(Object key) { return map.get(key); }

  public void put(Object key, Object value) { map.put(key, value); }
}
