// Stand-in for the host platform's graph API table support.
package com.intellij.openapi.graph.view.tabular;

import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.base.NodeList;
import com.intellij.openapi.graph.view.BendList;
import com.intellij.openapi.graph.view.Graph2D;

import java.awt.geom.Rectangle2D;
import java.util.Collection;

public interface TableSupport {
  void moveContents(Graph2D section, NodeList nodes, BendList bends, double dx, double dy);

  void collectContents(Node node, Rectangle2D area, Collection contents);

  void collectBends(Graph2D section, Rectangle2D area, Collection bendCutter);

  void setParent(TableGroupNodeRealizer.Column child, TableGroupNodeRealizer.ColumnContainer parent);

  void setParent(TableGroupNodeRealizer.Row child, TableGroupNodeRealizer.RowContainer parent);

  void setIndex(TableGroupNodeRealizer.Column column, int index);

  void setIndex(TableGroupNodeRealizer.Row row, int index);

  TableGroupNodeRealizer.Column addColumn(TableGroupNodeRealizer.ColumnContainer parent, int index);

  TableGroupNodeRealizer.Row addRow(TableGroupNodeRealizer.RowContainer parent, int index);

  boolean isMoveSingleBends();

  void setMoveSingleBends(boolean value);

  boolean setHeight(TableGroupNodeRealizer.Row row, double height, boolean rightHanded);

  boolean setWidth(TableGroupNodeRealizer.Column column, double width, boolean rightHanded);
}
