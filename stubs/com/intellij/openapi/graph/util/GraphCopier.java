// Stand-in for the host platform's graph API graph copier.
package com.intellij.openapi.graph.util;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;

import java.util.Map;

public interface GraphCopier {
  interface CopyFactory {
    Node copyNode(Graph graph, Node node);

    Edge copyEdge(Graph graph, Node source, Node target, Edge edge);

    Graph createGraph();

    void preCopyGraphData(Graph src, Graph trg);

    void postCopyGraphData(Graph src, Graph trg, Map nodeMap, Map edgeMap);
  }
}
