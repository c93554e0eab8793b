// Stand-in for the graph-layout library's Edge: an edge from its source to its target node.
package graph;

public class Edge {
  private final Node source;
  private final Node target;

  public Edge(Node source, Node target) {
    this.source = source;
    this.target = target;
    source.outEdges.add(this);
    target.inEdges.add(this);
  }

  public Edge nextOutEdge() { return next(source.outEdges); }

  public Edge nextInEdge() { return next(target.inEdges); }

  private Edge next(java.util.List<Edge> edges) {
    int i = edges.indexOf(this);
    return i + 1 < edges.size() ? edges.get(i + 1) : null;
  }
}
