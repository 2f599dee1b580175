// Stand-in for the graph library's direction of a ray.
package app.graph;

public class Direction {
  private final double dx, dy;

  public Direction(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public double getDx() { return dx; }

  public double getDy() { return dy; }
}
