// Stand-in for the graph library's view graph node.
package a.f;

import app.base.DataEdge;
import app.base.DataGraph;
import app.base.DataNode;

import java.util.Iterator;

public class d extends DataNode {
  public d(DataGraph graph, Object data) {
    super(graph, data);
  }

  /** The node's outgoing edges. */
  public Iterator<DataEdge> a_4() {
    return getOutEdges().iterator();
  }
}
