// Stand-in for the host platform's start of a drag: the object being dragged.
package com.intellij.ide.dnd;

public class DnDDragStartBean {
  private final Object myAttached;

  public DnDDragStartBean(Object attached) { myAttached = attached; }

  public Object getAttached() { return myAttached; }
}
