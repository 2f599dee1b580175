// Stand-in for the host platform's graph API view event.
package com.intellij.openapi.graph.view;

import java.beans.PropertyChangeEvent;

public abstract class Graph2DEvent extends PropertyChangeEvent {
  protected Graph2DEvent(Object source, String propertyName, Object oldValue, Object newValue) {
    super(source, propertyName, oldValue, newValue);
  }

  public abstract Graph2D getGraph2D();

  public abstract Object getSubject();
}
