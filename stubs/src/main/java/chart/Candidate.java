// Stand-in for the graph-layout library's Candidate: a port position relative to the node's center, on one side
// (TOP, RIGHT, BOTTOM, LEFT: one bit each), with its cost; a fixed candidate is kept where it is.
package chart;

public class Candidate {
  public static final int TOP = 1;
  public static final int RIGHT = 2;
  public static final int BOTTOM = 4;
  public static final int LEFT = 8;

  private final double x;
  private final double y;
  private final int side;
  private final double cost;
  private final boolean fixed;

  public Candidate(double x, double y, int side, double cost, boolean fixed) {
    this.x = x;
    this.y = y;
    this.side = side;
    this.cost = cost;
    this.fixed = fixed;
  }

  public static Candidate create(double x, double y, int side, double cost) { return new Candidate(x, y, side, cost, false); }

  public double getX() { return x; }

  public double getY() { return y; }

  public int getSide() { return side; }

  public double getCost() { return cost; }

  public boolean isFixed() { return fixed; }
}
