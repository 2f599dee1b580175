// Stand-in for the graph library's bend handler: keeps an element's bends in its bend list.
package app.graph;

import java.util.List;

public class DefaultBendHandler implements EdgeRealizer.BendHandler {
  public int getBendCount(GraphElement element) {
    return element.getStoredBendCount();
  }

  public void insertBend(GraphElement element, Graph2 bends, Bend relative, Bend newBend, int position) {
    List<Bend> list = bends.bends;
    int i = relative == null ? (position == GraphElement.AFTER ? list.size() : 0) : list.indexOf(relative) + (position == GraphElement.AFTER ? 1 : 0);
    list.add(Math.max(0, i), newBend);
    element.invalidate();
  }

  public Bend removeBend(GraphElement element, Graph2 bends, Bend b) {
    if (!bends.bends.remove(b)) return null;
    element.invalidate();
    return b;
  }

  public Bend createBend(GraphElement element, Graph2 bends, double x, double y, Bend relative, int position) {
    Bend bend = new Bend(x, y);
    insertBend(element, bends, relative, bend, position);
    return bend;
  }

  /** Adds a bend at (x, y) on the segment nearest to it. */
  public Bend addBendAt(GraphElement element, Graph2 bends, double x, double y) {
    int segment = element.nearestSegment(x, y);
    Bend bend = new Bend(x, y);
    bends.bends.add(segment, bend);
    element.invalidate();
    return bend;
  }

  public void moveBend(GraphElement element, Graph2 bends, Bend b, double x, double y) {
    b.moveTo(x, y);
    element.invalidate();
  }
}
