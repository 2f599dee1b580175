// Stand-in for the graph library's change event applied to an element: a move by (dx, dy).
package app.graph;

public class Event {
  private final double dx, dy;

  public Event(double dx, double dy) {
    this.dx = dx;
    this.dy = dy;
  }

  public double getDx() { return dx; }

  public double getDy() { return dy; }
}
