// Stand-in for the graph library's hit result: the point where a line meets an element.
package app.graph;

public class HitInfo {
  private final double x, y;

  public HitInfo(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() { return x; }

  public double getY() { return y; }
}
