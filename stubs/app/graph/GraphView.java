// Stand-in for the graph library's view graph: a graph whose nodes have realizers and whose edges have bends.
package app.graph;

import a.f.d;
import app.base.DataEdge;
import app.base.DataGraph;
import app.base.DataNode;

import java.util.HashMap;
import java.util.Map;

public class GraphView extends DataGraph {
  private final Map<DataNode, ak> nodeRealizers = new HashMap<>();
  private final Map<DataEdge, bw> bends = new HashMap<>();

  @Override
  protected DataNode newNode(Object data) {
    return new d(this, data);
  }

  @Override
  public DataNode createNode(Object data) {
    DataNode node = super.createNode(data);
    nodeRealizers.put(node, data instanceof ak ? (ak)data : new ak());
    return node;
  }

  public ak getRealizer(DataNode node) {
    return nodeRealizers.get(node);
  }

  public bw getBends(DataEdge edge) {
    return bends.computeIfAbsent(edge, e -> new bw());
  }

  @Override
  public void clear() {
    super.clear();
    nodeRealizers.clear();
    bends.clear();
  }
}
