// Stand-in for the graph library's copy factory: creates and copies graphs, nodes and edges.
package app.graph;

import app.base.DataEdge;
import app.base.DataGraph;
import app.base.DataNode;
import app.util.FolderCopier;

import java.util.HashMap;
import java.util.Map;

public class CopyFactory {
  public DataGraph createGraph() {
    return new GraphView();
  }

  public DataGraph createGraph(Object groupId) {
    DataGraph graph = createGraph();
    graph.setGroupId(groupId);
    return graph;
  }

  public DataNode createNode(DataGraph graph, Object data) {
    return graph.createNode(data);
  }

  public DataEdge createEdge(DataGraph graph, DataNode source, DataNode target, Object data) {
    return graph.createEdge(source, target, data);
  }

  public DataNode copyNode(DataGraph graph, DataNode node) {
    return createNode(graph, node.getData());
  }

  public DataEdge copyEdge(DataGraph graph, DataNode source, DataNode target, DataEdge edge) {
    return createEdge(graph, source, target, edge.getData());
  }

  public void preCopyGraphData(DataGraph src, DataGraph trg) {
  }

  public void postCopyGraphData(DataGraph src, DataGraph trg, Map nodeMap, Map edgeMap) {
  }

  /** Copies every node and edge of src into trg. */
  public void copy(DataGraph src, DataGraph trg) {
    preCopyGraphData(src, trg);
    Map<DataNode, DataNode> nodeMap = new HashMap<>();
    Map<DataEdge, DataEdge> edgeMap = new HashMap<>();
    for (DataNode node : src.getNodes()) nodeMap.put(node, copyNode(trg, node));
    for (DataEdge edge : src.getEdges()) {
      edgeMap.put(edge, copyEdge(trg, nodeMap.get(edge.getSource()), nodeMap.get(edge.getTarget()), edge));
    }
    postCopyGraphData(src, trg, nodeMap, edgeMap);
  }

  public static class RecursiveCopyFactory extends CopyFactory {
    private FolderCopier folderCopier = new FolderCopier(this);

    public void copyRecursively(GraphView src, GraphView trg) {
      copy(src, trg);
    }

    public FolderCopier getFolderCopier() {
      return folderCopier;
    }

    public void setFolderCopier(FolderCopier folderCopier) {
      this.folderCopier = folderCopier;
    }
  }

  public static class HierarchicCopyFactory extends CopyFactory {
    @Override
    public void postCopyGraphData(DataGraph src, DataGraph trg, Map nodeMap, Map edgeMap) {
      trg.setGroupId(src.getGroupId());
    }
  }
}
