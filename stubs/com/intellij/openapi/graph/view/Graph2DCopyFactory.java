// Stand-in for the host platform's graph API copy factory for view graphs.
package com.intellij.openapi.graph.view;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.util.GraphCopier;

public interface Graph2DCopyFactory extends GraphCopier.CopyFactory {
  Graph createGraph(Object groupId);

  Node createNode(Graph graph, Object data);

  Edge createEdge(Graph graph, Node source, Node target, Object data);

  interface RecursiveGraph2DCopyFactory extends GraphCopier.CopyFactory {
    void copyRecursively(Graph2D source, Graph2D target);

    GraphCopier getFolderGraphCopier();

    void setFolderGraphCopier(GraphCopier copier);
  }

  interface HierarchicGraph2DCopyFactory extends GraphCopier.CopyFactory {
  }
}
