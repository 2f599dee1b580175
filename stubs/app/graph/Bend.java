// Stand-in for the graph library's edge bend point.
package app.graph;

public class Bend {
  private double x;
  private double y;
  private boolean included = true;

  public Bend(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public double getX() {
    return x;
  }

  public double getY() {
    return y;
  }

  public void moveBy(double dx, double dy) {
    x += dx;
    y += dy;
  }

  public void moveTo(double x, double y) {
    this.x = x;
    this.y = y;
  }

  public boolean isIncluded() {
    return included;
  }

  public void setIncluded(boolean included) {
    this.included = included;
  }
}
