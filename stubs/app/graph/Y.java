// Stand-in for the graph library's edge arrow types.
package app.graph;

public final class Y {
  public static final Y NONE = new Y(0);
  /** The standard filled arrow. */
  public static final Y Q = new Y(8);

  private final double length;

  private Y(double length) {
    this.length = length;
  }

  /** The arrow's length. */
  public double a() { return length; }
}
