// Stand-in for the graph library's view graph (the host's Graph2D): nodes with node realizers, edges with edge realizers.
package app.graph;

import a.f.d;
import app.base.DataEdge;
import app.base.DataNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class j extends GraphView {
  private final Map<DataEdge, bn> edgeRealizers = new HashMap<>();
  private bn defaultEdgeRealizer = new bM();

  /** Removes every node and edge. */
  public void f() { clear(); }

  @Override
  public void clear() {
    super.clear();
    edgeRealizers.clear();
  }

  /** Whether the graph has no nodes. */
  public boolean h() { return isEmpty(); }

  /** A new node drawn by realizer. */
  public d a(ak realizer) { return (d)createNode(realizer); }

  public ak c_7(DataNode node) { return getRealizer(node); }

  /** The realizer new edges are copied from. */
  public bn d_4() { return defaultEdgeRealizer; }

  public void a(bn realizer) { defaultEdgeRealizer = realizer; }

  /** A new edge from source to target drawn by realizer. */
  public DataEdge a(DataNode source, DataNode target, bn realizer) {
    DataEdge edge = createEdge(source, target, null);
    realizer.source = getRealizer(source);
    realizer.target = getRealizer(target);
    edgeRealizers.put(edge, realizer);
    return edge;
  }

  public bn h(DataEdge edge) { return edgeRealizers.get(edge); }

  /** The nodes, in order of creation. */
  public NodeCursor u() { return new NodeCursor(new ArrayList<>(nodes)); }

  public static final class NodeCursor implements Iterable<d> {
    private final List<DataNode> nodes;

    NodeCursor(List<DataNode> nodes) { this.nodes = nodes; }

    /** The first node, or null. */
    public d a() { return nodes.isEmpty() ? null : (d)nodes.get(0); }

    public int size() { return nodes.size(); }

    public Iterator<d> iterator() {
      Iterator<DataNode> it = nodes.iterator();
      return new Iterator<d>() {
        public boolean hasNext() { return it.hasNext(); }

        public d next() { return (d)it.next(); }
      };
    }
  }
}
