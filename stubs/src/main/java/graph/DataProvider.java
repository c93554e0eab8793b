// Stand-in for the graph-layout library's DataProvider: a value for each graph element.
package graph;

public interface DataProvider {
  Object get(Object key);
}
