// Stand-in for the graph library's common part of the table editors: the tables they edit and the mouse state.
package a.a.b;

import app.graph.aZ;

import java.util.ArrayList;
import java.util.List;

public abstract class EditorBase {
  private final List<j> tables = new ArrayList<>();
  protected g support = new g();
  protected boolean extendedHit;
  protected byte policy;
  protected aZ lastEvent;
  protected boolean editing;

  /** Lets the editor act on a table. */
  public void addTable(j table) { tables.add(table); }

  /** The table at (x, y), or null. */
  protected j tableAt(double x, double y) {
    for (j table : tables) if (table.getBounds().contains(x, y)) return table;
    return null;
  }

  /** valid start position */
  public boolean a(double x, double y) { return tableAt(x, y) != null; }

  /** starts editing */
  public boolean a_4(aZ e) {
    editing = a(e.getX(), e.getY());
    if (editing) lastEvent = e;
    return editing;
  }

  /** mouse event */
  public void b(aZ e) {
    if (editing) lastEvent = e;
  }

  /** stop editing */
  public void c() {
    editing = false;
    lastEvent = null;
  }

  public boolean d_3() { return extendedHit; }
}
