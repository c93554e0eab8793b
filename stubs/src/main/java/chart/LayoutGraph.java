// Stand-in for the graph-layout library's LayoutGraph: nodes with boxes, edges with paths, and data providers by key.
package chart;

import geom.Point;
import graph.DataProvider;
import graph.Edge;
import graph.Node;
import graph.NodeCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LayoutGraph {
  private final List<Node> nodes = new ArrayList<>();
  private final Map<Node, NodeLayout> nodeLayouts = new HashMap<>();
  private final Map<Edge, EdgeLayout> edgeLayouts = new HashMap<>();
  private final Map<Object, DataProvider> providers = new HashMap<>();

  public Node createNode(double x, double y, double width, double height) {
    Node node = new Node();
    nodes.add(node);
    nodeLayouts.put(node, new NodeLayout(x, y, width, height));
    return node;
  }

  public Edge createEdge(Node source, Node target, List<Point> path) {
    Edge edge = new Edge(source, target);
    edgeLayouts.put(edge, new EdgeLayout(path));
    return edge;
  }

  public NodeCursor nodes() { return new NodeCursor(nodes); }

  public NodeLayout getNodeLayout(Node node) { return nodeLayouts.get(node); }

  public EdgeLayout getEdgeLayout(Edge edge) { return edgeLayouts.get(edge); }

  public Point getCenter(Node node) {
    NodeLayout layout = nodeLayouts.get(node);
    return new Point(layout.getX() + layout.getWidth() / 2, layout.getY() + layout.getHeight() / 2);
  }

  public void addDataProvider(Object key, DataProvider provider) { providers.put(key, provider); }

  public DataProvider getDataProvider(Object key) { return providers.get(key); }
}
