// Stand-in for the graph library's view graph (the host's Graph2D).
package app.graph;

public class j extends GraphView {
}
