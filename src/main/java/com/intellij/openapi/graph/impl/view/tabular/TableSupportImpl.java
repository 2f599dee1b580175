/*
 * Adapts a table support delegee to the TableSupport interface, which moves and collects the
 * contents of table regions and edits the row and column structure of table group realizers. Every
 * call unwraps its graph, node, list and realizer arguments to the delegee's types and passes
 * numeric values through unchanged. addColumn and addRow wrap the delegee's result back into the
 * interface types. No state is kept besides the delegee.
 */
package com.intellij.openapi.graph.impl.view.tabular;

import a.a.b.g;
import app.graph.bw;
import app.graph.j;
import a.f.B;
import a.f.d;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeList;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.BendList;
import com.intellij.openapi.graph.view.Graph2D;
import com.intellij.openapi.graph.view.tabular.TableGroupNodeRealizer;
import com.intellij.openapi.graph.view.tabular.TableSupport;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public class TableSupportImpl extends GraphBase implements TableSupport
{
  private final g _delegee;

  public TableSupportImpl(final g delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public void moveContents(Graph2D section, NodeList nodes, BendList bends, double dx, double dy)
  {
    // The section, node list and bend list are each unwrapped and cast before the delegee is
    // called, so a cast failure on any of them leaves the graph untouched. dx and dy are passed as
    // given.
    _delegee.a((j) GraphBase.unwrap(section, j.class), (B) GraphBase.unwrap(nodes, B.class), (bw) GraphBase.unwrap(bends, bw.class), dx, dy);
  }

  public void collectContents(Node node, Rectangle2D area, Collection contents)
  {
    // The contents collection is passed as is, without unwrapping, so whatever the delegee does
    // with it acts directly on the caller's collection.
    _delegee.a((d) GraphBase.unwrap(node, d.class), area, contents);
  }

  public void collectBends(Graph2D section, Rectangle2D area, Collection bendCutter)
  {
    _delegee.a((j) GraphBase.unwrap(section, j.class), area, bendCutter);
  }

  public void setParent(TableGroupNodeRealizer.Column child, TableGroupNodeRealizer.ColumnContainer parent)
  {
    _delegee.a((a.a.b.j.c) GraphBase.unwrap(child, a.a.b.j.c.class), (a.a.b.j.m) GraphBase.unwrap(parent, a.a.b.j.m.class));
  }

  public void setParent(TableGroupNodeRealizer.Row child, TableGroupNodeRealizer.RowContainer parent)
  {
    _delegee.a((a.a.b.j.l) GraphBase.unwrap(child, a.a.b.j.l.class), (a.a.b.j.g) GraphBase.unwrap(parent, a.a.b.j.g.class));
  }

  public void setIndex(TableGroupNodeRealizer.Column column, int index)
  {
    _delegee.a((a.a.b.j.c) GraphBase.unwrap(column, a.a.b.j.c.class), index);
  }

  public void setIndex(TableGroupNodeRealizer.Row row, int index)
  {
    _delegee.a((a.a.b.j.l) GraphBase.unwrap(row, a.a.b.j.l.class), index);
  }

  public TableGroupNodeRealizer.Column addColumn(TableGroupNodeRealizer.ColumnContainer parent, int index)
  {
    // The delegee's result is wrapped back into TableGroupNodeRealizer.Column, and index is
    // forwarded unchanged.
    return (TableGroupNodeRealizer.Column) GraphBase.wrap(_delegee.a((a.a.b.j.m) GraphBase.unwrap(parent, a.a.b.j.m.class), index), TableGroupNodeRealizer.Column.class);
  }

  public TableGroupNodeRealizer.Row addRow(TableGroupNodeRealizer.RowContainer parent, int index)
  {
    return (TableGroupNodeRealizer.Row) GraphBase.wrap(_delegee.a((a.a.b.j.g) GraphBase.unwrap(parent, a.a.b.j.g.class), index), TableGroupNodeRealizer.Row.class);
  }

  public boolean isMoveSingleBends()
  {
    return _delegee.a();
  }

  public void setMoveSingleBends(boolean value)
  {
    _delegee.a(value);
  }

  /**
   * The boolean result and the rightHanded flag pass straight through. setWidth forwards the same
   * way for columns, and the row and column overloads of a are told apart only by the unwrapped
   * argument types.
   */
  public boolean setHeight(TableGroupNodeRealizer.Row row, double height, boolean rightHanded)
  {
    return _delegee.a((a.a.b.j.l) GraphBase.unwrap(row, a.a.b.j.l.class), height, rightHanded);
  }

  public boolean setWidth(TableGroupNodeRealizer.Column column, double width, boolean rightHanded)
  {
    return _delegee.a((a.a.b.j.c) GraphBase.unwrap(column, a.a.b.j.c.class), width, rightHanded);
  }
}
