// Stand-in for the host platform's graph API table node realizer and its columns and rows.
package com.intellij.openapi.graph.view.tabular;

import com.intellij.openapi.graph.view.NodeRealizer;

public interface TableGroupNodeRealizer extends NodeRealizer {
  interface ColumnContainer {
  }

  interface Column extends ColumnContainer {
  }

  interface RowContainer {
  }

  interface Row extends RowContainer {
  }
}
