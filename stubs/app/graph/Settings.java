// Stand-in for the graph library's internal switches; none is set.
package app.graph;

public final class Settings {
  public static boolean keepGoing;
}
