// Stand-in for the graph library's layout algorithm interface: places a view graph's node realizers.
package app.graph;

public interface Layouter {
  void doLayout(j graph);
}
