// Stand-in for the graph library's immutable point.
package app.graph;

public final class Point {
  private final double x, y;

  public Point(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() { return x; }

  public double getY() { return y; }

  /** This point moved by (dx, dy). */
  public Point a(double dx, double dy) { return new Point(x + dx, y + dy); }
}
