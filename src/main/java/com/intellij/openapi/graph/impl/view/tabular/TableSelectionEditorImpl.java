/*
 * Presents a table selection editor through the TableSelectionEditor interface, forwarding every
 * getter, setter and event call to one delegee fixed at construction. Mouse2DEvent and
 * Graph2DSelectionEvent arguments are unwrapped with GraphBase.unwrap and cast to the delegee's
 * event types before forwarding. Nothing else is stored here.
 */
package com.intellij.openapi.graph.impl.view.tabular;

import app.graph.aZ;
import app.graph.am;
import a.a.b.d;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.Graph2DSelectionEvent;
import com.intellij.openapi.graph.view.Mouse2DEvent;
import com.intellij.openapi.graph.view.tabular.TableSelectionEditor;

public class TableSelectionEditorImpl extends GraphBase implements TableSelectionEditor
{
  /**
   * The same object given to the GraphBase constructor, kept with its concrete type for the
   * forwarding calls.
   */
  private final d _delegee;

  public TableSelectionEditorImpl(final d delegee)
  {
    super(delegee);
    this._delegee = delegee;
  }


  public boolean isValidStartPosition(double x, double y)
  {
    return _delegee.a(x, y);
  }

  public boolean isUnselectOnTableBorderEnabled()
  {
    return _delegee.i();
  }

  public void setUnselectOnTableBorderEnabled(boolean enabled)
  {
    _delegee.b(enabled);
  }

  public boolean isExtendedSelectionHitEnabled()
  {
    return _delegee.d_3();
  }

  public void setExtendedSelectionHitEnabled(boolean enabled)
  {
    _delegee.e(enabled);
  }

  public boolean isMixedSelectionEnabled()
  {
    return _delegee.h();
  }

  public void setMixedSelectionEnabled(boolean enabled)
  {
    _delegee.d(enabled);
  }

  public void onGraph2DSelectionEvent(Graph2DSelectionEvent value)
  {
    // The event is unwrapped first, so the delegee receives its own event type rather than the
    // interface instance it was registered with.
    _delegee.onGraph2DSelectionEvent((am) GraphBase.unwrap(value, am.class));
  }

  public byte getSelectionPolicy()
  {
    return _delegee.g();
  }

  public void setSelectionPolicy(byte value)
  {
    // The boolean setters each forward to a differently named delegee method, so this byte
    // argument alone decides which overload of a runs.
    _delegee.a(value);
  }

  public boolean isCyclicSelectionEnabled()
  {
    return _delegee.f();
  }

  public void setCyclicSelectionEnabled(boolean enabled)
  {
    _delegee.c(enabled);
  }

  public boolean startsEditing(Mouse2DEvent e)
  {
    return _delegee.a_4((aZ) GraphBase.unwrap(e, aZ.class));
  }

  public void mouse2DEventHappened(Mouse2DEvent e)
  {
    _delegee.b((aZ) GraphBase.unwrap(e, aZ.class));
  }
}
