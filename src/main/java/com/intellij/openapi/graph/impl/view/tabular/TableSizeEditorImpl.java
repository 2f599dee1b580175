/*
 * Presents a table size editor through the TableSizeEditor interface, forwarding each call to one
 * delegee fixed at construction. Mouse2DEvent and TableSupport values are translated with
 * GraphBase.unwrap on the way in and GraphBase.wrap on the way out.
 */
package com.intellij.openapi.graph.impl.view.tabular;

import app.graph.aZ;
import a.a.b.e;
import a.a.b.g;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Mouse2DEvent;
import com.intellij.openapi.graph.view.tabular.TableSizeEditor;
import com.intellij.openapi.graph.view.tabular.TableSupport;

import java.awt.Cursor;

public class TableSizeEditorImpl extends GraphBase implements TableSizeEditor
{
  /**
   * The same object given to the GraphBase constructor, kept with its concrete type.
   */
  private final e _delegee;

  public TableSizeEditorImpl(final e delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public boolean isValidStartPosition(double x, double y)
  {
    return _delegee.a(x, y);
  }

  public void stopEditing()
  {
    _delegee.c();
  }

  public double getEpsilon()
  {
    return _delegee.h();
  }

  public void setEpsilon(double value)
  {
    // setEpsilon, setResizePolicy and setTableSupport all call a method named a. The double, byte
    // and table support argument types alone decide which overload runs, so their parameter types
    // must stay as they are.
    _delegee.a(value);
  }

  public boolean isTableResizeDrawableEnabled()
  {
    return _delegee.d_3();
  }

  public void setTableResizeDrawableEnabled(boolean enabled)
  {
    _delegee.b(enabled);
  }

  public TableSupport getTableSupport()
  {
    return (TableSupport) GraphBase.wrap(_delegee.a_6(), TableSupport.class);
  }

  public void setTableSupport(TableSupport value)
  {
    _delegee.a((g) GraphBase.unwrap(value, g.class));
  }

  public byte getResizePolicy()
  {
    return _delegee.e();
  }

  public void setResizePolicy(byte value)
  {
    _delegee.a(value);
  }

  public boolean startsEditing(Mouse2DEvent e)
  {
    return _delegee.a_4((aZ) GraphBase.unwrap(e, aZ.class));
  }

  public void mouse2DEventHappened(Mouse2DEvent e)
  {
    _delegee.b((aZ) GraphBase.unwrap(e, aZ.class));
  }

  public Cursor getCursor(Mouse2DEvent e)
  {
    return _delegee.a((aZ) GraphBase.unwrap(e, aZ.class));
  }
}
