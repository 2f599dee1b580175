// Stand-in for the graph library's mouse event in graph coordinates.
package app.graph;

public class aZ {
  private final double x, y;

  public aZ(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() { return x; }

  public double getY() { return y; }
}
