/*
 * Adapts the graph copy-factory interfaces to app.graph.CopyFactory delegates. Each public method
 * unwraps its arguments with GraphBase.unwrap into the delegate's types (DataGraph, DataNode,
 * DataEdge, GraphView, FolderCopier). It then calls the matching delegate method and passes any
 * result back through GraphBase.wrap as the requested interface type. The outer class covers the
 * plain factory, RecursiveGraph2DCopyFactoryImpl adds recursive view copying and a folder copier,
 * and HierarchicGraph2DCopyFactoryImpl inherits from GraphCopierImpl.GraphDataCopyFactoryImpl and
 * overrides only postCopyGraphData. No state is held beyond the final delegate reference, so any
 * needed call order is set by the delegate alone.
 */
package com.intellij.openapi.graph.impl.view;

import com.intellij.openapi.graph.impl.GraphBase;
import com.intellij.openapi.graph.impl.util.GraphCopierImpl;
import com.intellij.openapi.graph.view.Graph2DCopyFactory;

public class Graph2DCopyFactoryImpl extends GraphBase implements Graph2DCopyFactory
 {

  /**
   * Besides node, edge and graph copies, this forwards copyRecursively on two Graph2D views and
   * exposes the delegate's folder copier as a GraphCopier.
   */
  public static class RecursiveGraph2DCopyFactoryImpl extends com.intellij.openapi.graph.impl.GraphBase implements Graph2DCopyFactory.RecursiveGraph2DCopyFactory {

    /**
     * The same object handed to super, kept here with its specific type so each call reaches
     * RecursiveCopyFactory methods without a cast.
     */
    private final app.graph.CopyFactory.RecursiveCopyFactory _delegee;

    public RecursiveGraph2DCopyFactoryImpl(final app.graph.CopyFactory.RecursiveCopyFactory delegate){
      super(delegate);
      this._delegee = delegate;
    }

    /**
     * node and node1 are unwrapped to DataNode and keep their positions in the delegate call, so
     * swapping them here would reverse what the delegate receives.
     */
    public com.intellij.openapi.graph.base.Edge copyEdge(com.intellij.openapi.graph.base.Graph graph, com.intellij.openapi.graph.base.Node node, com.intellij.openapi.graph.base.Node node1, com.intellij.openapi.graph.base.Edge edge) {
      return (com.intellij.openapi.graph.base.Edge) com.intellij.openapi.graph.impl.GraphBase.wrap(_delegee.copyEdge((app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph, app.base.DataGraph.class), (app.base.DataNode) com.intellij.openapi.graph.impl.GraphBase.unwrap(node, app.base.DataNode.class), (app.base.DataNode) com.intellij.openapi.graph.impl.GraphBase.unwrap(node1, app.base.DataNode.class), (app.base.DataEdge) com.intellij.openapi.graph.impl.GraphBase.unwrap(edge, app.base.DataEdge.class)), com.intellij.openapi.graph.base.Edge.class);
    }

    public com.intellij.openapi.graph.base.Node copyNode(com.intellij.openapi.graph.base.Graph graph, com.intellij.openapi.graph.base.Node node) {
      return (com.intellij.openapi.graph.base.Node) com.intellij.openapi.graph.impl.GraphBase.wrap(_delegee.copyNode((app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph, app.base.DataGraph.class), (app.base.DataNode) com.intellij.openapi.graph.impl.GraphBase.unwrap(node, app.base.DataNode.class)), com.intellij.openapi.graph.base.Node.class);
    }

    /**
     * Both views are unwrapped to app.graph.GraphView rather than DataGraph, and their order is
     * kept so the delegate sees the first as the first argument.
     */
    public void copyRecursively(com.intellij.openapi.graph.view.Graph2D graph2D, com.intellij.openapi.graph.view.Graph2D graph2D1) {
      _delegee.copyRecursively((app.graph.GraphView) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph2D, app.graph.GraphView.class), (app.graph.GraphView) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph2D1, app.graph.GraphView.class));
    }

    public com.intellij.openapi.graph.base.Graph createGraph() {
      return (com.intellij.openapi.graph.base.Graph) com.intellij.openapi.graph.impl.GraphBase.wrap(_delegee.createGraph(), com.intellij.openapi.graph.base.Graph.class);
    }

    /**
     * The getter and setter map different names across the boundary: GraphCopier and
     * getFolderGraphCopier here, FolderCopier and getFolderCopier on the delegate, so a copier set
     * here is held only by the delegate.
     */
    public com.intellij.openapi.graph.util.GraphCopier getFolderGraphCopier() {
      return (com.intellij.openapi.graph.util.GraphCopier) com.intellij.openapi.graph.impl.GraphBase.wrap(_delegee.getFolderCopier(), com.intellij.openapi.graph.util.GraphCopier.class);
    }

    public void setFolderGraphCopier(com.intellij.openapi.graph.util.GraphCopier graphCopier) {
      _delegee.setFolderCopier((app.util.FolderCopier) com.intellij.openapi.graph.impl.GraphBase.unwrap(graphCopier, app.util.FolderCopier.class));
    }

    /**
     * The two maps are unwrapped as java.util.Map like the graphs and passed in their given order
     * after the two graphs.
     */
    public void postCopyGraphData(com.intellij.openapi.graph.base.Graph graph, com.intellij.openapi.graph.base.Graph graph1, java.util.Map map, java.util.Map map1) {
      _delegee.postCopyGraphData((app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph, app.base.DataGraph.class), (app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph1, app.base.DataGraph.class), (java.util.Map) com.intellij.openapi.graph.impl.GraphBase.unwrap(map, java.util.Map.class), (java.util.Map) com.intellij.openapi.graph.impl.GraphBase.unwrap(map1, java.util.Map.class));
    }

    public void preCopyGraphData(com.intellij.openapi.graph.base.Graph graph, com.intellij.openapi.graph.base.Graph graph1) {
      _delegee.preCopyGraphData((app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph, app.base.DataGraph.class), (app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph1, app.base.DataGraph.class));
    }
  }
  /**
   * All behaviour except postCopyGraphData comes from GraphCopierImpl.GraphDataCopyFactoryImpl,
   * which is built around the same delegate; the override sends that one call straight to the
   * HierarchicCopyFactory.
   */
  public static class HierarchicGraph2DCopyFactoryImpl extends GraphCopierImpl.GraphDataCopyFactoryImpl implements Graph2DCopyFactory.HierarchicGraph2DCopyFactory {

    /**
     * Held with the HierarchicCopyFactory type so the override can call it directly.
     */
    private final app.graph.CopyFactory.HierarchicCopyFactory _delegee;

    public HierarchicGraph2DCopyFactoryImpl(final app.graph.CopyFactory.HierarchicCopyFactory delegate){
      super(delegate);
      this._delegee = delegate;
    }

    @Override
    public void postCopyGraphData(com.intellij.openapi.graph.base.Graph graph, com.intellij.openapi.graph.base.Graph graph1, java.util.Map map, java.util.Map map1) {
      _delegee.postCopyGraphData((app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph, app.base.DataGraph.class), (app.base.DataGraph) com.intellij.openapi.graph.impl.GraphBase.unwrap(graph1, app.base.DataGraph.class), (java.util.Map) com.intellij.openapi.graph.impl.GraphBase.unwrap(map, java.util.Map.class), (java.util.Map) com.intellij.openapi.graph.impl.GraphBase.unwrap(map1, java.util.Map.class));
    }
  }
  /**
   * The only state of the outer adapter, set once in the constructor and shared with GraphBase
   * through super.
   */
  private final app.graph.CopyFactory _delegee;

  public Graph2DCopyFactoryImpl(final app.graph.CopyFactory delegee){
    super(delegee);
    this._delegee = delegee;
  }


  /**
   * groupId is unwrapped as a plain Object, so it reaches the delegate's createGraph(Object)
   * without a narrower type.
   */
  public com.intellij.openapi.graph.base.Graph createGraph(final java.lang.Object groupId)
  {
    return (com.intellij.openapi.graph.base.Graph) wrap((_delegee.createGraph( (java.lang.Object)unwrap(groupId, java.lang.Object.class) ) ) , com.intellij.openapi.graph.base.Graph.class);
  }

  /**
   * The parameter named delegee is the graph to add the node to, not the _delegee field; data is
   * unwrapped as Object and passed on.
   */
  public com.intellij.openapi.graph.base.Node createNode(final com.intellij.openapi.graph.base.Graph delegee,final java.lang.Object data)
  {
    return (com.intellij.openapi.graph.base.Node) wrap((_delegee.createNode( (app.base.DataGraph)unwrap(delegee, app.base.DataGraph.class) ,(java.lang.Object)unwrap(data, java.lang.Object.class) ) ) , com.intellij.openapi.graph.base.Node.class);
  }

  public com.intellij.openapi.graph.base.Edge createEdge(final com.intellij.openapi.graph.base.Graph delegee,final com.intellij.openapi.graph.base.Node source,final com.intellij.openapi.graph.base.Node target,final java.lang.Object data)
  {
    // source and target are unwrapped to DataNode in that order, and data as Object, so the
    // created edge gets whatever direction the caller gave.
    return (com.intellij.openapi.graph.base.Edge) wrap((_delegee.createEdge( (app.base.DataGraph)unwrap(delegee, app.base.DataGraph.class) ,(app.base.DataNode)unwrap(source, app.base.DataNode.class) ,(app.base.DataNode)unwrap(target, app.base.DataNode.class) ,(java.lang.Object)unwrap(data, java.lang.Object.class) ) ) , com.intellij.openapi.graph.base.Edge.class);
  }

  public com.intellij.openapi.graph.base.Node copyNode(final com.intellij.openapi.graph.base.Graph delegee,final com.intellij.openapi.graph.base.Node source)
  {
    return (com.intellij.openapi.graph.base.Node) wrap((_delegee.copyNode( (app.base.DataGraph)unwrap(delegee, app.base.DataGraph.class) ,(app.base.DataNode)unwrap(source, app.base.DataNode.class) ) ) , com.intellij.openapi.graph.base.Node.class);
  }

  /**
   * Here data is the edge being copied and is unwrapped to DataEdge, unlike createEdge where data
   * is an Object.
   */
  public com.intellij.openapi.graph.base.Edge copyEdge(final com.intellij.openapi.graph.base.Graph delegee,final com.intellij.openapi.graph.base.Node source,final com.intellij.openapi.graph.base.Node target,final com.intellij.openapi.graph.base.Edge data)
  {
    return (com.intellij.openapi.graph.base.Edge) wrap((_delegee.copyEdge( (app.base.DataGraph)unwrap(delegee, app.base.DataGraph.class) ,(app.base.DataNode)unwrap(source, app.base.DataNode.class) ,(app.base.DataNode)unwrap(target, app.base.DataNode.class) ,(app.base.DataEdge)unwrap(data, app.base.DataEdge.class) ) ) , com.intellij.openapi.graph.base.Edge.class);
  }

  /**
   * Unlike createGraph(Object), this takes no group id, and the delegate's result is wrapped as
   * Graph.
   */
  public com.intellij.openapi.graph.base.Graph createGraph()
  {
    return (com.intellij.openapi.graph.base.Graph) wrap((_delegee.createGraph() ) , com.intellij.openapi.graph.base.Graph.class);
  }

  public void preCopyGraphData(final com.intellij.openapi.graph.base.Graph src,final com.intellij.openapi.graph.base.Graph trg)
  {
    // src and trg keep their order, so swapping them would make the delegate treat the target as
    // the source.
    _delegee.preCopyGraphData( (app.base.DataGraph)unwrap(src, app.base.DataGraph.class) ,(app.base.DataGraph)unwrap(trg, app.base.DataGraph.class) );
  }

  public void postCopyGraphData(final com.intellij.openapi.graph.base.Graph src,final com.intellij.openapi.graph.base.Graph trg,final java.util.Map nodeMap,final java.util.Map edgeMap)
  {
    _delegee.postCopyGraphData( (app.base.DataGraph)unwrap(src, app.base.DataGraph.class) ,(app.base.DataGraph)unwrap(trg, app.base.DataGraph.class) ,(java.util.Map)unwrap(nodeMap, java.util.Map.class) ,(java.util.Map)unwrap(edgeMap, java.util.Map.class) );
  }
}
