// Stand-in for the graph library's bend list of an edge element.
package app.graph;

import app.util.ListCell;

import java.util.ArrayList;
import java.util.List;

public class Graph2 {
  final List<Bend> bends = new ArrayList<>();

  /** The first cell of a linked list over the bends, or null. */
  public ListCell bendIterator() {
    ListCell first = null, last = null;
    for (Bend bend : bends) {
      ListCell cell = new ListCell(bend);
      if (last == null) first = cell; else last.setNext(cell);
      last = cell;
    }
    return first;
  }

  public List<Bend> getBends() { return bends; }
}
