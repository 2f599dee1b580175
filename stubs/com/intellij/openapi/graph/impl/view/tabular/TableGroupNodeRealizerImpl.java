// Stand-in for the host platform's graph API wrappers of a table node's columns and rows.
package com.intellij.openapi.graph.impl.view.tabular;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.view.tabular.TableGroupNodeRealizer;

public class TableGroupNodeRealizerImpl extends GraphBase implements TableGroupNodeRealizer {
  public TableGroupNodeRealizerImpl(a.a.b.j delegee) {
    super(delegee);
  }

  public static class ColumnContainerImpl extends GraphBase implements ColumnContainer {
    public ColumnContainerImpl(a.a.b.j.m delegee) {
      super(delegee);
    }
  }

  public static class ColumnImpl extends GraphBase implements Column {
    public ColumnImpl(a.a.b.j.c delegee) {
      super(delegee);
    }
  }

  public static class RowContainerImpl extends GraphBase implements RowContainer {
    public RowContainerImpl(a.a.b.j.g delegee) {
      super(delegee);
    }
  }

  public static class RowImpl extends GraphBase implements Row {
    public RowImpl(a.a.b.j.l delegee) {
      super(delegee);
    }
  }
}
