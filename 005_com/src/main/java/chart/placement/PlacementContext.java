package chart.placement;

import chart.CandidateSet;
import chart.LayoutGraph;
import graph.Edge;
import graph.Node;
import graph.NodeCursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One run of candidate placement: the graph, its nodes and the candidates each node gets.
 */
public class PlacementContext {
  private final LayoutGraph graph;
  private final Map<Node, CandidateSet> candidates = new HashMap<>();

  public PlacementContext(final LayoutGraph graph) { this.graph = graph; }

  public LayoutGraph getGraph() { return graph; }

  public NodeCursor nodes() { return graph.nodes(); }

  /** The node's outgoing, then incoming edges. */
  public List<Edge> getEdges(final Node node) {
    final List<Edge> edges = new ArrayList<>();
    for (Edge edge = node.firstOutEdge(); edge != null; edge = edge.nextOutEdge())
      edges.add(edge);
    for (Edge edge = node.firstInEdge(); edge != null; edge = edge.nextInEdge())
      edges.add(edge);
    return edges;
  }

  public void setCandidates(final Node node, final CandidateSet set) { candidates.put(node, set); }

  public CandidateSet getCandidates(final Node node) { return candidates.get(node); }
}
