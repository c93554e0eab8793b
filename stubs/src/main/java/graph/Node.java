// Stand-in for the graph-layout library's Node: a node with its outgoing and incoming edges in order of creation.
package graph;

import java.util.ArrayList;
import java.util.List;

public class Node {
  final List<Edge> outEdges = new ArrayList<>();
  final List<Edge> inEdges = new ArrayList<>();

  public Edge firstOutEdge() { return outEdges.isEmpty() ? null : outEdges.get(0); }

  public Edge firstInEdge() { return inEdges.isEmpty() ? null : inEdges.get(0); }
}
