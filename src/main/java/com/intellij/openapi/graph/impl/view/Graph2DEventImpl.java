/*
 * Exposes an app.graph.ViewEvent as a Graph2DEvent. The constructor copies its source, property
 * name and old and new values into the superclass, while the getters wrap the delegate's graph and
 * subject.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;

public class Graph2DEventImpl extends com.intellij.openapi.graph.view.Graph2DEvent
 {
  private final app.graph.ViewEvent _delegee;

  public Graph2DEventImpl(final app.graph.ViewEvent delegee){
    super(delegee.getSource(), delegee.getPropertyName(), delegee.getOldValue(), delegee.getNewValue()); 
    this._delegee = delegee;
  }


  public com.intellij.openapi.graph.view.Graph2D getGraph2D()
  {
    return (com.intellij.openapi.graph.view.Graph2D) GraphBase.wrap((_delegee.getGraph2D() ) , com.intellij.openapi.graph.view.Graph2D.class);
  }

  public java.lang.Object getSubject()
  {
    return (java.lang.Object) GraphBase.wrap((_delegee.getSubject() ) , java.lang.Object.class);
  }

  public java.lang.String getPropertyName()
  {
    // The name is read from the delegate on each call, not from the value copied into the
    // superclass at construction.
    return (java.lang.String) _delegee.getPropertyName() ;
  }
}
