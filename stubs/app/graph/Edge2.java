// Stand-in for the graph library's interface of edges that other lines can be intersected with.
package app.graph;

public interface Edge2 {
  Edge2 getIntersectableEdge();

  HitInfo intersect(Location loc, double x, double y, Direction dir);
}
