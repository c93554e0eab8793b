package chart.placement;

import geom.Point;

/**
 * The layout stage that gives each node with several edges tick candidates along its sides, optionally on a grid.
 */
public class TickPlacementStage {
  /** Side bits of the node's sides in the order of Geometry.borderSegments. */
  private static final int[] SIDES = {chart.Candidate.TOP, chart.Candidate.RIGHT, chart.Candidate.BOTTOM, chart.Candidate.LEFT};

  /** The grid that ticks snap to while the grid is enabled. */
  static final class Settings {
    private final Point gridOrigin;

    Settings(final Point gridOrigin) { this.gridOrigin = gridOrigin; }

    Point getGridOrigin() { return gridOrigin; }
  }

  private final TickPlacer placer = new TickPlacer(this);
  private Settings settings = new Settings(new Point(0, 0));
  private final double minDistance = 10;
  private boolean gridEnabled;
  private double gridSpacing = 10;

  static int[] getSides() { return SIDES; }

  static Settings getSettings(final TickPlacementStage stage) { return stage.settings; }

  public double getMinDistance() { return minDistance; }

  public boolean isGridEnabled() { return gridEnabled; }

  public double getGridSpacing() { return gridSpacing; }

  /** Snaps ticks to the grid of the given spacing through origin. */
  public void setGrid(final Point origin, final double spacing) {
    settings = new Settings(origin);
    gridSpacing = spacing;
    gridEnabled = true;
  }

  public void setForceOdd(final boolean forceOdd) { TickPlacer.setForceOdd(placer, forceOdd); }

  public void setMaxTicks(final int maxTicks) { TickPlacer.setMaxTicks(placer, maxTicks); }

  public void setCountMultiplier(final int countMultiplier) { TickPlacer.setCountMultiplier(placer, countMultiplier); }

  /** Gives each node of the context its candidates. */
  public void placeTicks(final PlacementContext context) { placer.computeTicks(context); }
}
