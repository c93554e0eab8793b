package chart.placement;

import geom.Point;

/**
 * A straight piece of an edge path or of a node's border, from start to end.
 */
class Segment {
  private final Point start;
  private final Point end;

  Segment(final Point start, final Point end) {
    this.start = start;
    this.end = end;
  }

  Point getStart() { return start; }

  Point getEnd() { return end; }

  double getStartY() { return start.getY(); }

  double getEndY() { return end.getY(); }
}
