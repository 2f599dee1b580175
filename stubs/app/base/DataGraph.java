// Stand-in for the graph library's base graph: nodes and edges with attached data.
package app.base;

import java.util.ArrayList;
import java.util.List;

public class DataGraph {
  protected final List<DataNode> nodes = new ArrayList<>();
  protected final List<DataEdge> edges = new ArrayList<>();
  private Object groupId;

  public Object getGroupId() {
    return groupId;
  }

  public void setGroupId(Object groupId) {
    this.groupId = groupId;
  }

  protected DataNode newNode(Object data) {
    return new DataNode(this, data);
  }

  public DataNode createNode(Object data) {
    DataNode node = newNode(data);
    nodes.add(node);
    return node;
  }

  public DataEdge createEdge(DataNode source, DataNode target, Object data) {
    DataEdge edge = new DataEdge(this, source, target, data);
    edges.add(edge);
    source.out.add(edge);
    target.in.add(edge);
    return edge;
  }

  public List<DataNode> getNodes() {
    return nodes;
  }

  public List<DataEdge> getEdges() {
    return edges;
  }

  public boolean isEmpty() {
    return nodes.isEmpty();
  }

  public void clear() {
    nodes.clear();
    edges.clear();
  }
}
