// Stand-in for the graph-layout library's NodeCursor: walks a list of nodes.
package graph;

import java.util.List;

public class NodeCursor {
  private final List<Node> nodes;
  private int index;

  public NodeCursor(List<Node> nodes) { this.nodes = nodes; }

  public boolean isValid() { return index < nodes.size(); }

  public void next() { index++; }

  public Node node() { return nodes.get(index); }
}
