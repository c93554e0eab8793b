// Stand-in for the graph-layout library's DataMap: values kept for graph elements, plain or as numbers (0 when unset).
package graph;

import java.util.HashMap;
import java.util.Map;

public class DataMap implements DataProvider {
  private final Map<Object, Object> values = new HashMap<>();

  @Override public Object get(Object key) { return values.get(key); }

  public void set(Object key, Object value) { values.put(key, value); }

  public double getDouble(Object key) {
    Object value = values.get(key);
    return value instanceof Number ? ((Number)value).doubleValue() : 0;
  }

  public void setDouble(Object key, double value) { values.put(key, value); }
}
