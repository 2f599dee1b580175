// Stand-in for the graph library's graph renderer settings.
package app.graph;

public class bA {
  private boolean edgesFirst;

  /** Draws edges before nodes. */
  public void d(boolean edgesFirst) { this.edgesFirst = edgesFirst; }

  public boolean isEdgesFirst() { return edgesFirst; }
}
