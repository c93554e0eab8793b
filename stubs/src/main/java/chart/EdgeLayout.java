// Stand-in for the graph-layout library's EdgeLayout: an edge's path, from its source to its target.
package chart;

import geom.Point;

import java.util.List;

public class EdgeLayout {
  private final List<Point> path;

  public EdgeLayout(List<Point> path) { this.path = path; }

  public List<Point> getPath() { return path; }
}
