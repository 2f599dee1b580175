// Stand-in for the graph library's base edge.
package app.base;

public class DataEdge {
  private final DataGraph graph;
  private final DataNode source;
  private final DataNode target;
  private Object data;

  public DataEdge(DataGraph graph, DataNode source, DataNode target, Object data) {
    this.graph = graph;
    this.source = source;
    this.target = target;
    this.data = data;
  }

  public DataGraph getGraph() {
    return graph;
  }

  public DataNode getSource() {
    return source;
  }

  public DataNode getTarget() {
    return target;
  }

  public Object getData() {
    return data;
  }

  public void setData(Object data) {
    this.data = data;
  }
}
