// Stand-in for the graph library's table support: moves table contents and edits a table's columns and rows.
package a.a.b;

import a.f.B;
import a.f.d;
import app.base.DataEdge;
import app.base.DataNode;
import app.graph.Bend;
import app.graph.GraphView;
import app.graph.bw;

import java.awt.geom.Rectangle2D;
import java.util.Collection;
import java.util.List;

public class g {
  public static final double DEFAULT_SIZE = 80;
  private boolean moveSingleBends;

  /** Moves the nodes and the bends by (dx, dy). */
  public void a(app.graph.j graph, B nodes, bw bends, double dx, double dy) {
    for (d node : nodes) graph.getRealizer(node).moveBy(dx, dy);
    if (bends != null) for (Bend bend : bends) bend.moveBy(dx, dy);
  }

  /** Adds to contents the other nodes of node's graph that lie inside area. */
  public void a(d node, Rectangle2D area, Collection contents) {
    GraphView graph = (GraphView)node.getGraph();
    for (DataNode other : graph.getNodes()) {
      if (other != node && area.contains(graph.getRealizer(other).getBounds())) contents.add(other);
    }
  }

  /** Adds to bends the bends of the graph's edges that lie inside area. */
  public void a(app.graph.j graph, Rectangle2D area, Collection bends) {
    for (DataEdge edge : graph.getEdges()) {
      for (Bend bend : graph.getBends(edge)) if (area.contains(bend.getX(), bend.getY())) bends.add(bend);
    }
  }

  public void a(j.c child, j.m parent) {
    child.parent.getColumns().remove(child);
    parent.getColumns().add(child);
    child.parent = parent;
    child.getTable().updateSize();
  }

  public void a(j.l child, j.g parent) {
    child.parent.getRows().remove(child);
    parent.getRows().add(child);
    child.parent = parent;
    child.getTable().updateSize();
  }

  public void a(j.c column, int index) {
    move(column.parent.getColumns(), column, index);
  }

  public void a(j.l row, int index) {
    move(row.parent.getRows(), row, index);
  }

  private static <T> void move(List<T> list, T item, int index) {
    list.remove(item);
    list.add(Math.max(0, Math.min(index, list.size())), item);
  }

  public j.c a(j.m parent, int index) {
    j.c column = new j.c(parent, DEFAULT_SIZE);
    parent.getColumns().add(Math.max(0, Math.min(index, parent.getColumns().size())), column);
    parent.getTable().updateSize();
    return column;
  }

  public j.l a(j.g parent, int index) {
    j.l row = new j.l(parent, DEFAULT_SIZE);
    parent.getRows().add(Math.max(0, Math.min(index, parent.getRows().size())), row);
    parent.getTable().updateSize();
    return row;
  }

  public boolean a() {
    return moveSingleBends;
  }

  public void a(boolean value) {
    moveSingleBends = value;
  }

  /** Sets a row's height; when not right-handed (growing upwards) the table's top moves by the change. */
  public boolean a(j.l row, double height, boolean rightHanded) {
    if (height <= 0 || height == row.height) return false;
    j table = row.getTable();
    if (!rightHanded) table.b(table.b() - (height - row.height));
    row.height = height;
    table.updateSize();
    return true;
  }

  /** Sets a column's width; when not right-handed (growing leftwards) the table's left side moves by the change. */
  public boolean a(j.c column, double width, boolean rightHanded) {
    if (width <= 0 || width == column.width) return false;
    j table = column.getTable();
    if (!rightHanded) table.a(table.a() - (width - column.width));
    column.width = width;
    table.updateSize();
    return true;
  }
}
