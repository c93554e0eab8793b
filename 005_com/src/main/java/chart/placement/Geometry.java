package chart.placement;

import chart.NodeLayout;
import geom.Point;

import java.util.List;
import java.util.TreeSet;

/**
 * Geometry helpers of tick placement: segments of paths and borders, coordinates, rounding and grid positions.
 */
final class Geometry {
  private static final double EPSILON = 1e-6;

  private Geometry() { }

  /** The first segment of the path (at the source) or its last one; null for a path of fewer than two points. */
  static Segment endSegment(final List<Point> path, final boolean atSource) {
    if (path == null || path.size() < 2)
      return null;
    final int n = path.size();
    return atSource ? new Segment(path.get(0), path.get(1)) : new Segment(path.get(n - 2), path.get(n - 1));
  }

  /** The segment from its lower point (by x, then y) to its higher one. */
  static Segment normalize(final Segment segment) {
    final Point a = segment.getStart();
    final Point b = segment.getEnd();
    final boolean ordered = compare(a.getX(), b.getX()) < 0 || compare(a.getX(), b.getX()) == 0 && compare(a.getY(), b.getY()) <= 0;
    return ordered ? segment : new Segment(b, a);
  }

  /** The node's top, right, bottom and left sides, in the order of TickPlacementStage.getSides(). */
  static Segment[] borderSegments(final NodeLayout layout) {
    final double x1 = layout.getX();
    final double y1 = layout.getY();
    final double x2 = x1 + layout.getWidth();
    final double y2 = y1 + layout.getHeight();
    return new Segment[]{
      new Segment(new Point(x1, y1), new Point(x2, y1)),
      new Segment(new Point(x2, y1), new Point(x2, y2)),
      new Segment(new Point(x1, y2), new Point(x2, y2)),
      new Segment(new Point(x1, y1), new Point(x1, y2))};
  }

  /** The x coordinate of the point when horizontal, else its y coordinate. */
  static double coordinate(final Point point, final boolean horizontal) {
    return horizontal ? point.getX() : point.getY();
  }

  static double roundCoordinate(final double value) { return roundValue(value); }

  static double roundValue(final double value) { return Math.floor(value + 0.5); }

  static double ceilValue(final double value) { return Math.ceil(value - EPSILON); }

  static double floorValue(final double value) { return Math.floor(value + EPSILON); }

  /**
   * Where the obstacles meet the side (a normalized horizontal or vertical segment), as sorted positions along it:
   * each obstacle across the side that has an end on it within its range.
   */
  static double[] obstaclePositions(final Segment side, final List<Segment> obstacles) {
    final boolean horizontal = compare(side.getStartY(), side.getEndY()) == 0;
    final double line = coordinate(side.getStart(), !horizontal);
    final double from = coordinate(side.getStart(), horizontal);
    final double to = coordinate(side.getEnd(), horizontal);
    final TreeSet<Double> positions = new TreeSet<>();
    for (final Segment obstacle : obstacles) {
      // an obstacle along the side does not cross it
      if (compare(coordinate(obstacle.getStart(), horizontal), coordinate(obstacle.getEnd(), horizontal)) != 0)
        continue;
      final double position = coordinate(obstacle.getStart(), horizontal);
      final boolean touches = compare(coordinate(obstacle.getStart(), !horizontal), line) == 0
                              || compare(coordinate(obstacle.getEnd(), !horizontal), line) == 0;
      if (touches && compare(from, position) <= 0 && compare(position, to) <= 0)
        positions.add(position);
    }
    final double[] result = new double[positions.size()];
    int i = 0;
    for (final Double position : positions)
      result[i++] = position;
    return result;
  }

  /** The grid position next to value or below it (down) or above it (up). */
  static double alignToGrid(final double value, final int origin, final double spacing, final boolean up) {
    final double steps = (value - origin) / spacing;
    return origin + (up ? ceilValue(steps) : floorValue(steps)) * spacing;
  }

  /** The grid position nearest to value within first..last (both on the grid), NaN when there is none. */
  static double snapToGrid(final double value, final int origin, final double spacing, final double first, final double last) {
    if (compare(last, first) < 0)
      return Double.NaN;
    final double snapped = origin + roundValue((value - origin) / spacing) * spacing;
    return Math.min(last, Math.max(first, snapped));
  }

  /** -1, 0 or 1 as a is less than, about equal to, or greater than b. */
  static int compare(final double a, final double b) {
    if (Math.abs(a - b) < EPSILON)
      return 0;
    return a < b ? -1 : 1;
  }
}
