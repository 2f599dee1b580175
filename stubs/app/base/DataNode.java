// Stand-in for the graph library's base node.
package app.base;

import java.util.ArrayList;
import java.util.List;

public class DataNode {
  final DataGraph graph;
  final List<DataEdge> out = new ArrayList<>();
  final List<DataEdge> in = new ArrayList<>();
  private Object data;

  public DataNode(DataGraph graph, Object data) {
    this.graph = graph;
    this.data = data;
  }

  public DataGraph getGraph() {
    return graph;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }

  public List<DataEdge> getOutEdges() {
    return out;
  }

  public List<DataEdge> getInEdges() {
    return in;
  }
}
