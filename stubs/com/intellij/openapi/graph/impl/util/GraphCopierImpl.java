// Stand-in for the host platform's graph API graph copier wrappers.
package com.intellij.openapi.graph.impl.util;

import com.intellij.openapi.graph.base.Edge;
import com.intellij.openapi.graph.base.Graph;
import com.intellij.openapi.graph.base.Node;
import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.util.GraphCopier;

import java.util.Map;

public class GraphCopierImpl {
  public static class GraphDataCopyFactoryImpl extends GraphBase implements GraphCopier.CopyFactory {
    private final app.graph.CopyFactory _delegee;

    public GraphDataCopyFactoryImpl(app.graph.CopyFactory delegee) {
      super(delegee);
      _delegee = delegee;
    }

    public Node copyNode(Graph graph, Node node) {
      return (Node)wrap(_delegee.copyNode((app.base.DataGraph)unwrap(graph, app.base.DataGraph.class), (app.base.DataNode)unwrap(node, app.base.DataNode.class)), Node.class);
    }

    public Edge copyEdge(Graph graph, Node source, Node target, Edge edge) {
      return (Edge)wrap(_delegee.copyEdge((app.base.DataGraph)unwrap(graph, app.base.DataGraph.class), (app.base.DataNode)unwrap(source, app.base.DataNode.class),
                                          (app.base.DataNode)unwrap(target, app.base.DataNode.class), (app.base.DataEdge)unwrap(edge, app.base.DataEdge.class)), Edge.class);
    }

    public Graph createGraph() {
      return (Graph)wrap(_delegee.createGraph(), Graph.class);
    }

    public void preCopyGraphData(Graph src, Graph trg) {
      _delegee.preCopyGraphData((app.base.DataGraph)unwrap(src, app.base.DataGraph.class), (app.base.DataGraph)unwrap(trg, app.base.DataGraph.class));
    }

    public void postCopyGraphData(Graph src, Graph trg, Map nodeMap, Map edgeMap) {
      _delegee.postCopyGraphData((app.base.DataGraph)unwrap(src, app.base.DataGraph.class), (app.base.DataGraph)unwrap(trg, app.base.DataGraph.class), nodeMap, edgeMap);
    }
  }
}
