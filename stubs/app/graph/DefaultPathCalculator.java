// Stand-in for the graph library's path calculator: the main direction from one point to the next.
package app.graph;

import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;

public class DefaultPathCalculator implements EdgeRealizer.PathCalculator {
  public byte getPathDirection(GraphElement element, Graph2 bends, GeneralPath path, Point2D p1, Point2D p2) {
    double dx = p2.getX() - p1.getX(), dy = p2.getY() - p1.getY();
    if (Math.abs(dx) >= Math.abs(dy)) return dx >= 0 ? GraphElement.RIGHT : GraphElement.LEFT;
    return dy >= 0 ? GraphElement.DOWN : GraphElement.UP;
  }
}
