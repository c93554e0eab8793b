package chart.placement;

import chart.Candidate;
import chart.CandidateEntry;
import chart.CandidateSet;
import chart.LayoutGraph;
import geom.Point;
import graph.DataMap;
import graph.Node;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import static org.junit.Assert.*;

public class TickPlacementTest {
  private static List<Candidate> candidates(PlacementContext context, Node node) {
    List<Candidate> result = new ArrayList<>();
    for (CandidateEntry entry : context.getCandidates(node)) result.add(entry.getCandidate());
    return result;
  }

  private static TreeSet<Double> positions(List<Candidate> candidates, int side) {
    TreeSet<Double> result = new TreeSet<>();
    for (Candidate c : candidates) {
      if (c.getSide() == side) result.add(side == Candidate.TOP || side == Candidate.BOTTOM ? c.getX() : c.getY());
    }
    return result;
  }

  /** A 100x40 box at the origin (center 50,20) with edges leaving its bottom side at x 30 and 70 to a leaf each. */
  private static Node[] graph(LayoutGraph graph) {
    Node hub = graph.createNode(0, 0, 100, 40);
    Node left = graph.createNode(0, 100, 60, 20);
    Node right = graph.createNode(60, 100, 60, 20);
    graph.createEdge(hub, left, Arrays.asList(new Point(30, 40), new Point(30, 100)));
    graph.createEdge(hub, right, Arrays.asList(new Point(70, 40), new Point(70, 100)));
    return new Node[]{hub, left, right};
  }

  @Test
  public void ticksSpreadAlongSidesAwayFromEdgeEnds() {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = graph(graph);
    PlacementContext context = new PlacementContext(graph);
    new TickPlacementStage().placeTicks(context);

    List<Candidate> hub = candidates(context, nodes[0]);
    // two edges ask for 6 ticks a side; the top side is free: centered, at least 10 apart
    assertEquals(new TreeSet<>(Arrays.asList(-32.0, -16.0, 0.0, 16.0, 32.0, 48.0)), positions(hub, Candidate.TOP));
    for (Candidate c : hub) {
      if (c.getSide() == Candidate.TOP) {
        assertEquals(-20, c.getY(), 0);
        assertEquals(0.2 + 0.002 * Math.abs(c.getX()), c.getCost(), 1e-9);
      }
    }
    // on the bottom side the gaps around the edge ends at 30 and 70 (-20 and 20 from the center) take them
    assertEquals(new TreeSet<>(Arrays.asList(-50.0, -40.0, -30.0, -10.0, 0.0, 10.0)), positions(hub, Candidate.BOTTOM));
    assertEquals(5, positions(hub, Candidate.LEFT).size());
    // nodes with a single edge get no generated ticks
    assertTrue(candidates(context, nodes[1]).isEmpty());
    assertTrue(candidates(context, nodes[2]).isEmpty());
  }

  @Test
  public void givenCandidatesLimitSidesAndFixedOnesStay() {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = graph(graph);
    CandidateSet given = new CandidateSet();
    Candidate fixed = new Candidate(-50, 0, Candidate.LEFT, 0, true);
    given.add(fixed, 1);
    given.add(Candidate.create(0, -20, Candidate.TOP, 0), 1);
    DataMap provider = new DataMap();
    provider.set(nodes[0], given);
    provider.set(nodes[1], given);
    graph.addDataProvider(CandidateSet.DATA_KEY, provider);
    PlacementContext context = new PlacementContext(graph);
    new TickPlacementStage().placeTicks(context);

    List<Candidate> hub = candidates(context, nodes[0]);
    assertSame(fixed, hub.get(0));
    assertEquals(7, hub.size());
    for (Candidate c : hub.subList(1, hub.size())) assertEquals(Candidate.TOP, c.getSide());
    // a node with one edge keeps all its given candidates as they are
    assertEquals(2, candidates(context, nodes[1]).size());
  }

  @Test
  public void ticksSnapToTheGrid() {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = graph(graph);
    PlacementContext context = new PlacementContext(graph);
    TickPlacementStage stage = new TickPlacementStage();
    stage.setGrid(new Point(0, 0), 25);
    stage.placeTicks(context);

    List<Candidate> hub = candidates(context, nodes[0]);
    // the 10 apart ticks round up to grid steps of 25; the free top side holds 5 of them
    assertEquals(new TreeSet<>(Arrays.asList(-50.0, -25.0, 0.0, 25.0, 50.0)), positions(hub, Candidate.TOP));
    for (Candidate c : hub) assertEquals(0, (c.getSide() == Candidate.TOP || c.getSide() == Candidate.BOTTOM ? c.getX() + 50 : c.getY() + 20) % 25, 0);
  }

  @Test
  public void withoutForcedOddTicksASideGetsNoMoreTicksThanAsked() {
    LayoutGraph graph = new LayoutGraph();
    Node[] nodes = graph(graph);
    PlacementContext context = new PlacementContext(graph);
    TickPlacementStage stage = new TickPlacementStage();
    stage.setForceOdd(false);
    stage.setCountMultiplier(1);
    stage.placeTicks(context);

    List<Candidate> hub = candidates(context, nodes[0]);
    // two edges ask for 2 ticks a side; on the bottom side the first gap takes one, the gap between the edge ends the other
    assertEquals(new TreeSet<>(Arrays.asList(-50.0, -10.0)), positions(hub, Candidate.BOTTOM));
    assertEquals(new TreeSet<>(Arrays.asList(-50.0, 50.0)), positions(hub, Candidate.TOP));
  }

  @Test
  public void choicesByDistanceThenPreferredThenWeight() {
    Choice far = new Choice("far", true, 9);
    Choice plain = new Choice("plain", false, 5);
    Choice light = new Choice("light", true, 1);
    Choice heavy = new Choice("heavy", true, 2);
    DataMap distances = new DataMap();
    distances.setDouble("far", 5);
    distances.setDouble("plain", 3);
    distances.setDouble("light", 3);
    distances.setDouble("heavy", 3);
    List<Choice> choices = new ArrayList<>(Arrays.asList(far, plain, light, heavy));
    new ChoiceSorter().sort(choices, distances);
    assertEquals(Arrays.asList(heavy, light, plain, far), choices);
  }
}
