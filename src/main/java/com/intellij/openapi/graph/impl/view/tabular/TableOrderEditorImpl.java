/*
 * Presents a table order editor through the TableOrderEditor interface by forwarding every call to
 * one delegee fixed at construction. Mouse2DEvent and TableSupport arguments are unwrapped with
 * GraphBase.unwrap and cast to the delegee's own types. The table support result is passed back
 * through GraphBase.wrap, and nothing besides the delegee is stored here.
 */
package com.intellij.openapi.graph.impl.view.tabular;

import app.graph.aZ;
import a.a.b.c;
import a.a.b.g;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Mouse2DEvent;
import com.intellij.openapi.graph.view.tabular.TableOrderEditor;
import com.intellij.openapi.graph.view.tabular.TableSupport;

import java.awt.Cursor;

public class TableOrderEditorImpl extends GraphBase implements TableOrderEditor
{
  /**
   * The same object handed to the GraphBase constructor, kept with its concrete type so the
   * forwarding calls need no cast.
   */
  private final c _delegee;

  public TableOrderEditorImpl(final c delegee)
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

  public boolean isExtendedMovementHitEnabled()
  {
    return _delegee.d_3();
  }

  public void setExtendedMovementHitEnabled(boolean enabled)
  {
    _delegee.b(enabled);
  }

  public TableSupport getTableSupport()
  {
    return (TableSupport) GraphBase.wrap(_delegee.f(), TableSupport.class);
  }

  public void setTableSupport(TableSupport value)
  {
    _delegee.a((g) GraphBase.unwrap(value, g.class));
  }

  public int getMaxRowLevel()
  {
    return _delegee.h();
  }

  public void setMaxRowLevel(int value)
  {
    _delegee.b(value);
  }

  public int getMaxColumnLevel()
  {
    return _delegee.g();
  }

  public void setMaxColumnLevel(int value)
  {
    _delegee.a(value);
  }

  public byte getMovePolicy()
  {
    return _delegee.e();
  }

  public void setMovePolicy(byte value)
  {
    // Both this and setMaxColumnLevel call a(value), and Java picks the overload from the
    // argument's static type, byte here and int there, so changing either parameter type would
    // send the call to a different delegee method.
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
