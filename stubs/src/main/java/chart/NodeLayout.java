// Stand-in for the graph-layout library's NodeLayout: a node's box.
package chart;

public class NodeLayout {
  private final double x;
  private final double y;
  private final double width;
  private final double height;

  public NodeLayout(double x, double y, double width, double height) {
    this.x = x;
    this.y = y;
    this.width = width;
    this.height = height;
  }

  public double getX() { return x; }

  public double getY() { return y; }

  public double getWidth() { return width; }

  public double getHeight() { return height; }
}
